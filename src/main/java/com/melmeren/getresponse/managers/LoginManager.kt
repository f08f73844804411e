/*
 * Handles sign-in, session start and sign-out. It writes credentials and tokens into settings,
 * points the OAuth helper and connection at them, and then fetches the account's data. Password
 * login requests a token, stores it through saveUserData and hands off to start, which applies the
 * saved endpoint, picks a parent and runs downloadAll. Token login skips the parent step.
 * downloadAll loads permissions and the package together, then startup info and campaign data, and
 * only after all of them succeed does it start the dashboard, shortcuts, push registration,
 * widgets and blog refresh.
 */
package com.melmeren.getresponse.managers

import android.util.Base64

import com.github.kubatatami.judonetworking.callbacks.Callback
import com.github.kubatatami.judonetworking.observers.ObservableTransaction
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.melmeren.getresponse.api.rest.GetResponseRestApi
import com.melmeren.getresponse.api.rest.models.oauth.OAuthGrantType
import com.melmeren.getresponse.api.rest.models.oauth.OAuthTokenResponse
import com.melmeren.getresponse.api.rest.utils.HeadersUtils
import com.melmeren.getresponse.connection.AnonymousConnection
import com.melmeren.getresponse.connection.oauth.GrOAuth
import com.melmeren.getresponse.gcm.GcmStarter
import com.melmeren.getresponse.widgets.LastMessageSmallWidgetProvider
import com.melmeren.getresponse.widgets.LastMessageWidgetProvider
import com.melmeren.getresponse.widgets.ListGrowthWidgetProvider

import io.reactivex.Completable
import io.reactivex.Single

open class LoginManager : Manager() {

    companion object {

        /**
         * The two values downloadParentIfNeeded writes into a blank settings.userType.
         */
        const val USER = "user"
        const val USER_SUB_USER = "subuser"

        /**
         * invalidateAccessToken writes this into both the OAuth helper and settings.
         */
        private const val INVALID_TOKEN = "invalid"
        private const val TOKEN_TYPE = "Bearer"
    }

    /**
     * Every lateinit collaborator must be assigned before any public method runs; reading one
     * earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var anonymousConnection: AnonymousConnection

    internal lateinit var oAuth: GrOAuth

    internal lateinit var downloadManager: DownloadManager

    internal lateinit var blogManager: BlogManager

    internal lateinit var gcm: GcmStarter

    internal lateinit var appShortcutManager: AppShortcutManager

    internal lateinit var fromFieldManager: FromFieldManager

    internal lateinit var accountManager: AccountManager

    internal lateinit var dashboardManager: DashboardManager

    internal lateinit var campaignsManager: CampaignsManager

    /**
     * True only once the parents list is loaded and has two or more entries, since downloadParents
     * picks a single parent automatically.
     */
    val isMultiUserSupported: Boolean
        get() = data.parentsObserver.isSet && data.parentsObserver.get().size > 1

    /**
     * The body runs only on subscribe. It clears the OAuth token, stores the token as both login
     * and access token, and blanks the password, user type and refresh token. No parent lookup or
     * prepareEndpoint happens on this path.
     */
    fun login(token: String): Completable {
        return Completable.fromAction {
            oAuth.setOAuthToken(null, null)
            settings.login().put(token)
            settings.password().put("")
            settings.token().put(token)
            settings.userType().put("")
            settings.refreshToken().put("")
            // The stored API URL applies here as in start(), which this path does not run.
            if (sharedSettings.apiUrl().get().isNotEmpty()) {
                connection.setApiUrl(sharedSettings.apiUrl().get())
            }
            oAuth.setOAuthToken(TOKEN_TYPE, token)
        }.andThen(downloadAll())
    }

    fun login(
        login: String,
        password: String,
        domain: String?,
        parentChooser: Single<String>
    ): Completable {
        // These resets run when login is called, not on subscribe, so they happen even if the
        // returned Completable is never subscribed.
        connection.resetApiUrlAndParent()
        connection.setDomain(domain)

        settings.login().put("")
        settings.password().put("")

        // start is chained after the token request, so the prepareEndpoint call in its
        // doOnSubscribe reads the values saveUserData has just stored.
        return (connection.api as GetResponseRestApi).oAuthToken(
            OAuthGrantType.PASSWORD, login, password,
            "YOUR_OAUTH_CLIENT_ID"
        )
            .doOnSuccess { status ->
                val headersUtils = HeadersUtils(status.headers)
                // User type and timezone come from the response headers, not the body.
                val userType = headersUtils.userType
                saveUserData(
                    login, status.result, domain,
                    headersUtils.timezone, userType
                )
            }.ignoreElement()
            .andThen(start(parentChooser))
    }

    /**
     * doOnSubscribe applies the stored token, domain and API URL before the parents request goes
     * out. Crashlytics gets the login Base64-encoded with NO_WRAP, so the id has no line breaks.
     */
    fun start(parentChooser: Single<String>): Completable {
        return downloadParentIfNeeded(parentChooser)
            .andThen(downloadAll())
            .doOnSubscribe {
                prepareEndpoint()
                FirebaseCrashlytics.getInstance().setUserId(
                    Base64.encodeToString(settings.login().get().toByteArray(), Base64.NO_WRAP)
                )
            }
    }

    private fun downloadParentIfNeeded(parentChooser: Single<String>): Completable {
        // The parents list is loaded on every start, so the switch-user row can offer it and the
        // chosen parent goes out as X-PARENT-LOGIN. A blank user type is set from it: an empty
        // list means USER, otherwise USER_SUB_USER.
        return downloadParents(parentChooser)
            .doOnComplete {
                // A user type already stored, for example from the login headers, is kept; only a
                // null or blank value is replaced.
                if (settings.userType().get().isNullOrBlank()) {
                    settings.userType().put(if (data.parentsObserver.get().isEmpty()) USER else USER_SUB_USER)
                }
            }
    }

    private fun downloadAll(): Completable {
        // Permissions and package load in parallel, and startup info and campaign data begin only
        // after both complete. The doOnComplete work runs only if every step succeeds; any error
        // skips it and reaches the subscriber.
        return Completable.mergeArray(downloadPermission(), accountManager.downloadPackage())
            .andThen(downloadCampaignsAndInfo())
            .doOnComplete {
                dashboardManager.init()
                appShortcutManager.addLoggedUserShortcuts()
                // Push registration runs asynchronously, outside the Completable, and a failed
                // instance-id task is ignored.
                FirebaseInstanceId.getInstance().instanceId
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                gcm.sendTokenToServer(task.result!!.token)
                            }
                        }

                fromFieldManager.downloadFromField()
                updateWidgets()

                // The blog refresh is fire-and-forget: both handlers are empty, so its errors are
                // swallowed and cannot fail login.
                blogManager.refreshData()
                    .subscribe ({}, {})
            }
    }

    fun logOut() {
        // Runs first, while the OAuth token is still set, because deletePushToken checks
        // oAuth.isAuthenticated.
        deletePushToken()

        settings.login().put("")
        settings.password().put("")
        settings.token().put("")
        settings.refreshToken().put("")
        settings.userType().put("")
        settings.timeZone().put("")
        settings.domain().put("")
        // Removed rather than blanked like the other fields.
        sharedSettings.apiUrl().remove()
        connection.clearCache()
        connection.resetApiUrlAndParent()
        data.clearAllObservers()

        appShortcutManager.removeLoggedUserShortcuts()
        LastMessageWidgetProvider.updateWidgets(context)
        LastMessageSmallWidgetProvider.updateWidgets(context)
        ListGrowthWidgetProvider.updateWidgets(context)
    }

    private fun saveUserData(
        login: String,
        oAuthTokenResponse: OAuthTokenResponse,
        domain: String?,
        timezone: String,
        userType: String
    ) {
        // Stores everything prepareEndpoint later reads: the token, its lifetime and the domain.
        settings.pushToken().put("")
        settings.login().put(login)
        settings.password().put("")
        settings.userType().put(userType)
        settings.token().put(oAuthTokenResponse.accessToken)
        settings.refreshToken().put(oAuthTokenResponse.refreshToken)
        settings.tokenLifeTime().put(GrOAuth.getTokenLifeTime(oAuthTokenResponse))
        settings.domain().put(domain)
        settings.timeZone().put(timezone)
        // An endpoint E is stored as E + "/v3/". With no endpoint, any earlier apiUrl stays in
        // place.
        if (!oAuthTokenResponse.apiEndPoint.isNullOrEmpty()) {
            sharedSettings.apiUrl().put(oAuthTokenResponse.apiEndPoint + "/v3/")
        }
    }

    /**
     * The API URL is replaced only when one is stored; otherwise the connection keeps its current
     * URL.
     */
    private fun prepareEndpoint() {
        oAuth.setTokenLifeTime(settings.tokenLifeTime().get())
        oAuth.setOAuthToken(settings.token().get())
        connection.setDomain(settings.domain().get())

        if (sharedSettings.apiUrl().get().isNotEmpty()) {
            connection.setApiUrl(sharedSettings.apiUrl().get())
        }
    }

    internal fun updateWidgets() {
        LastMessageWidgetProvider.updateWidgets(context)
        LastMessageSmallWidgetProvider.updateWidgets(context)
        ListGrowthWidgetProvider.updateWidgets(context)
    }

    private fun deletePushToken() {
        // With a stored push token and an authenticated session, the OAuth token and the stored
        // push token are cleared only in the delete call's onFinish. Otherwise the OAuth token is
        // cleared at once and the stored push token is left as it is.
        if (settings.pushToken().get().isNotEmpty() && oAuth.isAuthenticated) {
            (connection.api as GetResponseRestApi).deletePushToken(
                settings.pushToken().get(),
                Callback.Builder<Void>()
                    .onFinish {
                        oAuth.setOAuthToken(null, null)
                        settings.pushToken().put("")
                    }
                    .build()
            )

        } else {
            oAuth.setOAuthToken(null, null)
        }
    }

    /**
     * Publishes the parents list, then picks a parent. An empty list gives an empty parent login
     * and one entry is used directly. A list like [a, b] waits on parentChooser for the pick. The
     * result becomes the connection's parent login.
     */
    private fun downloadParents(parentChooser: Single<String>): Completable {
        return (connection.api as GetResponseRestApi).parents()
            .doOnSuccess { parents -> data.parentsObserver.set(parents.parents) }
            .flatMap { parents ->
                when {
                    parents.parents.isEmpty() -> Single.just("")
                    parents.parents.size == 1 -> Single.just(parents.parents[0])
                    else -> parentChooser
                }
            }
            .doOnSuccess { parentId ->
                connection.setParentLogin(parentId)
            }
            .ignoreElement()
    }

    private fun downloadPermission(): Completable {
        // The permissions are published to permissionsObserver.
        return (connection.api as GetResponseRestApi).permissions()
            .doOnSuccess { permission -> data.permissionsObserver.set(permission) }
            .ignoreElement()
    }

    private fun downloadCampaignsAndInfo(): Completable {
        return Completable.mergeArray(
            downloadManager.downloadStartupInfo(),
            downloadData()
        )
    }

    private fun downloadData(): Completable {
        // One transaction is shared by both downloads and committed only after both complete; if
        // either fails, it is never committed.
        val transaction = ObservableTransaction()
        return Completable.mergeArray(
            campaignsManager.downloadCampaigns(transaction),
            downloadManager.downloadAll(transaction)
        )
            .doOnComplete {
                transaction.commit()
            }
    }

    fun invalidateAccessToken() {
        // Changes only the access token, in memory and in storage; the refresh token is untouched.
        oAuth.setOAuthToken(INVALID_TOKEN)
        settings.token().put(INVALID_TOKEN)
    }

    fun invalidateAccessAndRefreshToken() {
        // The refresh token is marked first, then the access token.
        settings.refreshToken().put(INVALID_TOKEN)
        invalidateAccessToken()
    }

    fun invalidateTokenLifeTime() {
        // Only the OAuth helper changes. settings.tokenLifeTime keeps its value, so the next
        // prepareEndpoint restores it.
        oAuth.setTokenLifeTime(System.currentTimeMillis())
    }
}
