// Stand-in for the app maker's Amplitude analytics integration: an integration class handed to Framework.init.
package com.obrinex.amplitude;

import com.obrinex.rxbase.Wrapper;

public class AmplitudeAdapter extends Wrapper {
}
