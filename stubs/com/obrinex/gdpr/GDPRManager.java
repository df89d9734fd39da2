// Stand-in for the app maker's GDPR SDK: gives the privacy policy and terms addresses built from
// the privacy domain in the configuration given to Framework.init (empty when it has none).
package com.obrinex.gdpr;

import com.obrinex.framework.Framework;
import com.obrinex.rxbase.Wrapper;

public class GDPRManager extends Wrapper {
    public String getPrivacyUrl() {
        return page("privacy");
    }

    public String getTosUrl() {
        return page("terms");
    }

    private static String page(String name) {
        String domain = Framework.getConfig().optString("main_privacy_domain", "");
        return domain.isEmpty() ? "" : domain + name;
    }
}
