package app.ui.actions2

import remote.ClassifyApi as NetworkApi
import identify.IdentifyConfig
import dagger.internal.DoubleCheck
import dagger.hilt.android.internal.modules.ApplicationContextModule as AppComponent
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import java.util.Collections
import javax.inject.Provider
import network.NetworkService
import dagger.internal.Preconditions as Checks

class AppModule(component: AppComponent) : AppGraph() {

    val appModule: AppModule = this

    val component: AppComponent = component

    /**
     * No flags are disabled; the empty set returned here is immutable.
     */
    override fun disabledFlags(): Set<Boolean> {
        return Collections.emptySet()
    }

    override fun createStorage(): IdentifyConfig {
        val app = ApplicationContextModule_ProvideContextFactory.provideContext(component)
        Checks.checkNotNull(app)
        return IdentifyConfig(app)
    }

    /**
     * Nothing to set up here; the network API is built on its first get.
     */
    override fun initialize() {
    }

    override fun createNavigator(): AppNavigator {
        // Each call makes a new navigator bound to this module.
        return AppNavigator(appModule)
    }

    /**
     * DoubleCheck keeps the first result, so the API is created once per AppModule and later gets
     * reuse it.
     */
    var networkApiProvider: Provider<NetworkApi> =
        DoubleCheck.provider(AppModule_NetworkApiFactory<NetworkApi>(this))

    class AppModule_NetworkApiFactory<T>(val appModule: AppModule) : Provider<T> {

        override fun get(): T {
            val context = ApplicationContextModule_ProvideContextFactory.provideContext(appModule.component)
            Checks.checkNotNull(context)
            // This cast throws ClassCastException if createApi returns a different type.
            val api = NetworkService.create(context).createApi() as NetworkApi
            Checks.checkNotNull(api)
            @Suppress("UNCHECKED_CAST")
            return api as T
        }
    }
}
