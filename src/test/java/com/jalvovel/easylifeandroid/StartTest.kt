package com.jalvovel.easylifeandroid

import com.jalvovel.easylifeandroid.view.MainActivity
import com.jalvovel.easylifeandroid.view.login.LoginActivity
import com.jalvovel.easylifeandroid.view.splash.PosterActivity
import com.jalvovel.easylifeandroid.view.splash.SplashActivity
import com.obvovik.smartui.widget.actionbar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Job 1, the app's start: the splash loads the start-up data, the poster counts down three seconds,
 * then the login screen (no token stored) or the main screen. This is also the README's start: it
 * writes a screenshot of each screen it reaches under target/screens/.
 */
class StartTest : AppTestCase() {

    /**
     * Runs the splash and asserts that the poster comes next. It then lets three seconds pass so
     * the poster starts the following screen, which each caller takes with followStarted.
     */
    private fun startToPoster(prefix: String): PosterActivity {
        val splash = launch(SplashActivity::class.java)
        screenshot(splash, "$prefix-1-splash")
        waitFor("the splash to finish") { splash.isFinishing }
        // the start-up data came from the server
        assertTrue(Kit.getSort().isNotEmpty())
        // nothing but the poster follows the splash (a guest included: no sign-in screen of its own)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The start waits on the start-up data, so poll for it. peek leaves the intent queued for
        // followStarted below.
        waitFor("the next screen") { app.peekNextStartedActivity() != null }
        assertEquals(PosterActivity::class.java.name, app.peekNextStartedActivity().component!!.className)
        val poster = followStarted(PosterActivity::class.java)
        screenshot(poster, "$prefix-2-poster")
        // This is the poster's countdown. With less time, nothing is started after the poster.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        return poster
    }

    @Test
    fun withoutTokenEndsOnLogin() {
        startToPoster("start-guest")
        val login = followStarted(LoginActivity::class.java)
        // followStarted took the only start, so a second start after the poster would show up
        // here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) // once
        assertTrue(latestDialog()!!.isShowing) // the agreement comes first
        screenshot(login, "start-guest-3-login")
    }

    @Test
    fun withTokenEndsOnMain() {
        // The token is stored before the splash runs, which is what sends the poster to the main
        // screen.
        signIn()
        startToPoster("start-user")
        val main = followStarted(MainActivity::class.java)
        waitFor("the unlock tab") { main.findViewById<android.view.View>(R.id.current_property_view) != null }
        screenshot(main, "start-user-3-main")
        assertEquals("幸福小区", Kit.getUnlockAddress().first().communityName)
    }
}
