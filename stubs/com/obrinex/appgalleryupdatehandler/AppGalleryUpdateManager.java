// Stand-in for the app maker's AppGallery update integration: an integration class handed to Framework.init.
package com.obrinex.appgalleryupdatehandler;

import com.obrinex.rxbase.Wrapper;

public class AppGalleryUpdateManager extends Wrapper {
}
