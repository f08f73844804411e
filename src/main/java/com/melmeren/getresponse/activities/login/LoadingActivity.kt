/*
 * Runs the loading screen that signs the user in and then opens the main screen. Depending on the
 * intent extras it logs in with a token, logs in with email and password, or starts the session
 * without credentials; each path uses parentObservable to get a parent account. init runs after
 * the views are bound: it wires the logout stream and the end-of-animation callback, then starts
 * loading. A successful load plays the loader's end animation, whose completion opens the main
 * activity in a cleared task. On failure the activity finishes if credentials were supplied, or
 * otherwise shows a retry view.
 */
package com.melmeren.getresponse.activities.login

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.view.View
import com.github.kubatatami.judonetworking.exceptions.JudoException
import com.melmeren.getresponse.R
import com.melmeren.getresponse.activities.MainActivity_
import com.melmeren.getresponse.activities.RouteActivity_
import com.melmeren.getresponse.connection.errors.MainRestErrorLogger
import com.melmeren.getresponse.connection.oauth.GrOAuth
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.fragments.dialogs.AccountPickerDialogFragment_
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment
import com.melmeren.getresponse.managers.LoginManager
import com.melmeren.getresponse.models.StartScreenInfo
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.models.ga.GAVariable
import com.melmeren.getresponse.views.loaders.MaterialLoaderView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Click
import org.androidannotations.annotations.EActivity
import org.androidannotations.annotations.Extra
import org.androidannotations.annotations.ViewById

@EActivity(R.layout.activity_loading)
open class LoadingActivity : BaseLoginActivity(), ValuePickerDialogFragment.OnPickValueListener {

    companion object {
        private val SCREEN_NAME = "Login"
    }

    @Extra
    protected var email: String? = null

    @Extra
    protected var password: String? = null

    @Extra
    protected var token: String? = null

    @Extra
    protected var domain: String? = null

    @Extra
    protected var startScreenInfo: StartScreenInfo? = null

    @Extra
    protected var fromMagicLink: Boolean = false

    @Extra
    protected var chooseParentLogin: String? = null

    @Inject
    protected lateinit var grOAuth: GrOAuth

    @Inject
    protected lateinit var loginManager: LoginManager

    @ViewById
    protected lateinit var progressView: MaterialLoaderView

    @ViewById
    protected lateinit var retryView: View

    private var startTime: Long = 0
    /**
     * Carries the login picked in the account dialog to the Single returned by parentObservable,
     * which waits for its first value through firstOrError.
     */
    private val parentSubject = PublishSubject.create<String>()

    // Uses the preselected parent login if it is known, otherwise asks the user to pick an account
    private val parentObservable: Single<String>
        get() = Single.defer {
            // The preselected chooseParentLogin is used only when it appears in the known parent
            // logins; otherwise the picker dialog is shown.
            val logins = data.parentsObserver.get()
            if (logins.contains(chooseParentLogin)) {
                Single.just(chooseParentLogin!!)
            } else {
                AccountPickerDialogFragment_.builder()
                        .values(ArrayList(data.parentsObserver.get()))
                        .title(getString(R.string.choose_account))
                        .cancelable(false)
                        .build().show(supportFragmentManager, "choose_parent")
                parentSubject.firstOrError()
            }
        }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    private fun isValidLoginDetails(): Boolean {
        // A token alone is enough, or an email with a password. For example, an email with a null
        // password and a null token gives false, which sends startLoading to startWithoutLogin.
        return if (email != null && password != null) {
            true
        } else token != null
    }

    @AfterViews
    protected fun init() {
        // RESULT_OK is set up front; onLoadingError replaces it with RESULT_CANCELED only when the
        // error is a wrong-credentials error.
        setResult(Activity.RESULT_OK)

        grOAuth.logoutObservable
                .subscribe { this.actionLogout(it) }
                .register(this)

        progressView.setIndeterminate()
        // The main activity opens only after the end animation started in downloadSuccess
        // completes.
        progressView.setOnCompleteListener { this.startMainActivity() }

        startLoading()
    }

    @Click
    protected fun logoutClick() {
        // Logout is ignored while a monkey test drives the UI.
        if (!ActivityManager.isUserAMonkey()) {
            logout()
        }
    }

    protected fun startWithoutLogin() {
        loginManager.start(parentObservable)
                .doOnSubscribe { showProgress() }
                .subscribe(
                        { this.downloadSuccess() },
                        { this.onLoadingError(it) }
                ).register(this)
    }

    override fun onValuePick(which: Int, requestCode: Int, value: String) {
        parentSubject.onNext(value)
    }

    private fun onLoadingError(e: Throwable) {
        e.printStackTrace()
        analyticsUtils!!.sendEvent(SCREEN_NAME, GACategory.GET_DATA, GAAction.LOGIN_ERROR,
                MainRestErrorLogger.getErrorLabel(e as JudoException))

        // With supplied credentials the screen closes and hands the outcome back through the
        // result. Without them the user stays here and can retry.
        if (isValidLoginDetails()) {

            if (MainRestErrorLogger.isWrongCredentialsException(e, MainRestErrorLogger.parseErrorBody(e))) {
                setResult(Activity.RESULT_CANCELED)
            }

            finish()
        } else {
            showRetry()
        }
        // Clearing the preselected login means a later parentObservable subscription shows the
        // picker instead of reusing the value.
        chooseParentLogin = null
    }

    private fun downloadSuccess() {
        // The elapsed time is measured from the moment showProgress ran. For example, a start of
        // 1000 and a current time of 3500 reports 2500 ms.
        val currentTime = System.currentTimeMillis() - startTime
        analyticsUtils!!.sendTiming(GACategory.GET_DATA, GAVariable.LOADER_DURATION, "startApp", currentTime)

        if (fromMagicLink) {
            analyticsUtils!!.sendEvent("Login", GACategory.APP_START, GAAction.LOGIN_LINK, "loggedIn")
        }

        progressView.startEndAnimation()
    }

    private fun actionLogout(logOutReason: GrOAuth.LogOutReason) {
        val message: Int
        // An expired magic link gets its own message; every other logout reason shows the generic
        // logout toast.
        if (logOutReason == GrOAuth.LogOutReason.MAGIC_LINK_EXPIRED) {
            message = R.string.magic_link_expired
        } else {
            message = R.string.logout_toast_message
        }
        toastUtils.showInfo(message, true)
        analyticsUtils!!.sendEvent(SCREEN_NAME, GACategory.UI_ACTION, GAAction.UI_PRESSED, "actionLogout")
        logout()
    }

    private fun startLoading() {
        // A new login or session start is begun only when isFirstTimeCreated is true.
        if (isFirstTimeCreated) {
            if (isValidLoginDetails()) {
                login()
            } else {
                startWithoutLogin()
            }
        }
    }

    private fun startMainActivity() {
        MainActivity_.intent(this@LoadingActivity)
                .startScreenInfo(startScreenInfo)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun logout() {
        // The session is cleared before the route activity starts, and the NEW_TASK and CLEAR_TASK
        // flags leave that activity as the only one in the task.
        loginManager.logOut()
        RouteActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .start()
    }

    private fun showRetry() {
        retryView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
    }

    private fun showProgress() {
        // The timer is reset on each subscription, so downloadSuccess reports the duration of the
        // latest attempt.
        startTime = System.currentTimeMillis()
        retryView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
    }

    private fun login() {
        loginMethod()
                .doOnSubscribe { showProgress() }
                .subscribe(
                        { this.downloadSuccess() },
                        { this.onLoadingError(it) }
                ).register(this)
    }

    private fun loginMethod(): Completable {
        // A token takes precedence over email and password. The non-null assertions rely on
        // isValidLoginDetails having returned true before login was called.
        return if (token != null) {
            loginManager.login(token!!)
        } else {
            loginManager.login(email!!, password!!, domain, parentObservable)
        }
    }
}
