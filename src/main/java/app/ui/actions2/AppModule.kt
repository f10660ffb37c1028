/*
 * Supplies app-wide dependencies to a Hilt-style graph from an ApplicationContextModule: a config
 * object, an empty set of disabled flags and a network API. Each factory resolves the application
 * context from the module and checks it for null before using it. networkApiProvider wraps its
 * factory in DoubleCheck, so the API is created on the first get() and the same instance is
 * returned after that.
 */
package app.ui.actions2

import remote.ClassifyApi
import identify.IdentifyConfig
import dagger.internal.DoubleCheck
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import java.util.Collections
import javax.inject.Provider
import network.NetworkService
import dagger.internal.Preconditions

class AppModule(component: ApplicationContextModule) : AppGraph() {

    val component: ApplicationContextModule = component

    override fun disabledFlags(): Set<Boolean> {
        return Collections.emptySet()
    }

    /**
     * Unlike the network API, this returns a new IdentifyConfig on every call.
     */
    override fun createStorage(): IdentifyConfig {
        val app = ApplicationContextModule_ProvideContextFactory.provideContext(component)
        Preconditions.checkNotNull(app)
        return IdentifyConfig(app)
    }

    override fun initialize() {
    }

    override fun createRetainedComponentBuilder(): RetainedComponentBuilder {
        // Each call makes a new builder bound to this module.
        return RetainedComponentBuilder(this)
    }

    var networkApiProvider: Provider<ClassifyApi> =
        DoubleCheck.provider(AppModule_NetworkApiFactory<ClassifyApi>(this))

    class AppModule_NetworkApiFactory<T>(val appModule: AppModule) : Provider<T> {

        override fun get(): T {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule.component)
            Preconditions.checkNotNull(context)
            val api = NetworkService.create(context).createApi()
            Preconditions.checkNotNull(api)
            // The cast is unchecked, so T must be ClassifyApi, which is the only type this factory
            // is created with.
            @Suppress("UNCHECKED_CAST")
            return api as T
        }
    }
}
