package com.renbetra.ecosystem.data.gdpr

/**
 * Wraps the eco GDPR manager to expose the policy URLs
 */
class GDPRManager {
    /**
     * The field is initialised here and never reassigned, so the safe call never sees null; the
     * getters below rely on that.
     */
    private var gdprManager: com.obrinex.gdpr.GDPRManager? = com.obrinex.gdpr.GDPRManager()

    /**
     * Get privacy policy URL
     */
    fun getPrivacyUrl(): String = gdprManager?.privacyUrl!!

    /**
     * Get terms of service URL
     */
    fun getTosUrl(): String = gdprManager?.tosUrl!!
}
