/*
 * Lazily builds one EcosystemRepository, wired with SharedPref over the private "ecosystem"
 * preferences file, a PurchaseManagerImpl, a SADManagerImpl and a GDPRManager, and returns the
 * same instance on later calls.
 */
package com.renbetra.ecosystem.di

import android.content.Context
import android.content.SharedPreferences

import com.renbetra.ecosystem.data.EcosystemRepository
import com.renbetra.ecosystem.data.SharedPref
import com.renbetra.ecosystem.data.gdpr.GDPRManager
import com.renbetra.ecosystem.data.purchase.PurchaseManagerImpl
import com.renbetra.ecosystem.data.sad.SADManagerImpl

/**
 * Factory for injecting all dependencies
 */
object EcosystemDependencyFactory {

    /**
     * Cached instance; once set, it is returned unchanged for the life of the process.
     */
    private var ecosystemRepository: EcosystemRepository? = null

    /**
     * Provide EcosystemRepository with all dependencies injected
     */
    fun provideEcosystemRepository(context: Context): EcosystemRepository {
        // Only the first call's context is used; later calls ignore their context argument.
        if (ecosystemRepository == null) {
            ecosystemRepository = EcosystemRepository(
                provideSharedPref(provideSharedPreferences(context)),
                providePurchaseManagerHelper(),
                provideSAdManagerHelper(),
                provideGDPRManager(),
                context
            )
        }
        // The !! holds because the branch above assigns the field whenever it was null.
        return ecosystemRepository!!
    }

    private fun provideSharedPref(sharedPreferences: SharedPreferences) =
        SharedPref(sharedPreferences)

    private fun provideSharedPreferences(context: Context) =
        context.getSharedPreferences("ecosystem", Context.MODE_PRIVATE)

    private fun providePurchaseManagerHelper() = PurchaseManagerImpl()

    private fun provideSAdManagerHelper() = SADManagerImpl()

    private fun provideGDPRManager() = GDPRManager()
}
