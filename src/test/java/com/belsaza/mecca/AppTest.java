/*
 * Drives the app under Robolectric. The path runs from the launcher's settings screen through the
 * background and password screens, the lock screen, MyServiceClass and its receiver. Results are
 * checked through Robolectric's shadow records of started activities and services, toasts and
 * dialogs. Helpers rebuild activities from the intents the app fires, and drain the main looper
 * after clicks and broadcasts so posted work runs before any assertion. Tests and app share
 * SharedPreferencesUtil's static instance, so values set here are what the app reads.
 */
package com.belsaza.mecca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsaza.mecca.live.lock.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that an intent names, as Android would. */
    private static Activity start(Intent intent) throws Exception {
        // getComponent() is used, so the intent must be explicit; setup() runs create, start and
        // resume so the views exist before the caller touches them.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private Activity launch() throws Exception {
        // Uses the manifest's launcher intent, so this exercises whatever activity the app
        // declares as its entry point.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity startedBy(int id) throws Exception {
        launch().findViewById(id).performClick();
        // The shadow only records the activity the click asked to start, so it is built here from
        // that recorded intent.
        return start(shadowOf(app).getNextStartedActivity());
    }

    private static Activity click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs anything the click posted to the main thread, such as toasts or service
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void setLock(boolean on) {
        // init(app) must run first because the test may write before any activity has called init.
        SharedPreferencesUtil.init(app);
        SharedPreferencesUtil.setBoolean("lock", on);
    }

    private static void assertNames(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private static void assertToggle(Activity settings, int drawable) {
        ImageView toggle = settings.findViewById(R.id.btnOnOff);
        // Compares the resource id the drawable was created from, not pixels.
        assertEquals(drawable, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void launcherOpensSettingsMatchingTheStoredFlag() throws Exception {
        // With no flag stored, the launcher shows unchek, stops the service and starts none.
        assertToggle(launch(), R.drawable.unchek);
        assertNames(MyServiceClass.class, shadowOf(app).getNextStoppedService());
        assertNull(shadowOf(app).getNextStartedService());

        setLock(true);
        assertToggle(launch(), R.drawable.chek);
        assertNames(MyServiceClass.class, shadowOf(app).getNextStartedService());
    }

    @Test
    public void toggleStoresFlagSwapsImageAndService() throws Exception {
        setLock(true);
        Activity settings = launch();
        // Drops the start recorded at launch, so the next getNextStartedService sees only the
        // start caused by the second toggle.
        shadowOf(app).clearStartedServices();

        assertToggle(click(settings, R.id.btnOnOff), R.drawable.unchek);
        assertFalse(SharedPreferencesUtil.get("lock"));
        assertNames(MyServiceClass.class, shadowOf(app).getNextStoppedService());

        assertToggle(click(settings, R.id.btnOnOff), R.drawable.chek);
        assertTrue(SharedPreferencesUtil.get("lock"));
        assertNames(MyServiceClass.class, shadowOf(app).getNextStartedService());
    }

    @Test
    public void rateWithNoStoreSaysSo() throws Exception {
        // With checkActivities(true), startActivity throws when no installed activity handles the
        // intent, which drives the rate button down its failure path.
        shadowOf(app).checkActivities(true);
        click(launch(), R.id.rate_app);
        assertEquals("Could,t Lunch the market", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreLink() throws Exception {
        click(launch(), R.id.share_app);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belsaza.mecca.live.lock",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsSearchesTheMarket() throws Exception {
        click(launch(), R.id.more_app);
        assertEquals("market://search?q=pub:\"Example Developer\"",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void chosenBackgroundShowsOnTheLockScreen() throws Exception {
        Activity backgrounds = startedBy(R.id.set_background);
        ((ViewGroup) backgrounds.findViewById(R.id.backgrounds)).getChildAt(1).performClick();
        assertEquals("Background set", ShadowToast.getTextOfLatestToast());
        assertTrue(backgrounds.isFinishing());

        // A fresh MainActivity reads the index just stored.
        Activity lock = Robolectric.setupActivity(MainActivity.class);
        assertEquals(R.drawable.background_two,
                shadowOf(lock.findViewById(R.id.pager).getBackground()).getCreatedFromResId());
    }

    @Test
    public void passwordIsStoredAndAskedForOnUnlock() throws Exception {
        // The first save runs with an empty field, so it must be refused.
        Activity passwords = click(startedBy(R.id.set_passwords), R.id.save);
        assertEquals("Enter a password", ShadowToast.getTextOfLatestToast());
        assertFalse(passwords.isFinishing());
        ((EditText) passwords.findViewById(R.id.password)).setText("1234");
        assertTrue(click(passwords, R.id.save).isFinishing());

        Activity lock = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = lock.findViewById(R.id.pager);
        // Selecting page 1 calls unlock(), which shows the password dialog because a password is
        // now stored.
        pager.setCurrentItem(1);
        unlockWith("0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // A wrong password moves the pager back to 0 and leaves the activity open.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(lock.isFinishing());

        // Because the pager sits on 0 again, this selection fires onPageSelected once more and
        // opens a new dialog, which getLatestAlertDialog then picks up.
        pager.setCurrentItem(1);
        unlockWith("1234");
        assertTrue(lock.isFinishing());
    }

    private static void unlockWith(String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler finish, or show its toast, before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        // Reaches receivers registered at run time; idling delivers it.
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLockStarted() {
        assertNames(MyServiceClass.class, shadowOf(app).getNextStartedService());
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertNames(MainActivity.class, lock);
        // The flags must equal exactly NEW_TASK and CLEAR_TASK, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, lock.getFlags());
    }

    @Test
    public void runningServiceHandsScreenOffToTheReceiver() {
        setLock(true);
        // wasScreenOn is static, so it is set explicitly to avoid carrying state over from another
        // test.
        MyLockScreenReciever.wasScreenOn = true;
        ServiceController<MyServiceClass> service = Robolectric.buildService(MyServiceClass.class).create();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertLockStarted();
        // Handling screen-off also resets the static flag to false.
        assertFalse(MyLockScreenReciever.wasScreenOn);

        // Destroying the service unregisters the receiver, so a later screen-off starts nothing.
        service.destroy();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootStartsTheLockAndScreenEventsWithTheLockOffStartNothing() {
        setLock(true);
        // With the lock on, the boot broadcast alone starts both the service and the lock screen.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertLockStarted();

        setLock(false);
        Robolectric.buildService(MyServiceClass.class).create();
        MyLockScreenReciever.wasScreenOn = false;
        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen-on still sets the flag while the lock is off; only starting the lock is skipped.
        assertTrue(MyLockScreenReciever.wasScreenOn);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lockScreenShowsTimeAndDateAndSlidesOpen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity lock = controller.get();
        // Advancing one second lets the activity's posted time update run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String time = ((TextView) lock.findViewById(R.id.current_time)).getText().toString();
        // The time must be a 12-hour hh:mm value, such as 09:05.
        assertTrue(time, time.matches("(0[1-9]|1[0-2]):[0-5]\\d"));
        assertEquals(new SimpleDateFormat("EEEE, MMMM dd").format(new Date()),
                ((TextView) lock.findViewById(R.id.current_date)).getText().toString());

        ((ViewPager) lock.findViewById(R.id.pager)).setCurrentItem(1);
        // No password is stored here, so the slide finishes at once.
        assertTrue(lock.isFinishing());

        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy and idle, the looper must report Duration.ZERO as its next task time, so
        // any update the activity posted has to be removed when it is destroyed.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
