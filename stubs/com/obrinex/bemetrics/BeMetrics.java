// Stand-in for the app maker's BeMetrics analytics integration: an integration class handed to Framework.init.
package com.obrinex.bemetrics;

import com.obrinex.rxbase.Wrapper;

public class BeMetrics extends Wrapper {
}
