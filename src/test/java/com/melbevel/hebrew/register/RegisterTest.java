/*
 * Walks through registration screen by screen against a simulated server. It covers registering by
 * email with a code, a resend after a minute and the additional-info form, registering by phone
 * with a country from the list, and the rules that enable each next button. It also covers a
 * refusal during a holiday. The main looper is advanced by hand to pass the resend timer, and raw
 * touch events drive the year picker. Stored accounts are read back from the server as JSON.
 */
package com.melbevel.hebrew.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.melbevel.hebrew.AdditionalInfoActivity;
import com.melbevel.hebrew.R;
import com.melbevel.hebrew.ServerTestBase;
import com.melbevel.hebrew.WelcomeActivity;
import com.melbevel.hebrew.main.MainTabBarActivity;
import com.melbevel.hebrew.phone_list.CountryCode;
import com.melbevel.hebrew.phone_list.PhoneListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

public class RegisterTest extends ServerTestBase {

    @Test
    public void registerByEmailWithTheCodeAndTheAdditionalInfo() throws Exception {
        MainTabBarActivity main = startApp();
        openTab(main, MainTabBarActivity.TabType.ACCOUNT);
        WelcomeActivity welcome = next(main, WelcomeActivity.class);
        // On the welcome screen button2 opens the name step of registration.
        click(welcome, R.id.button2);

        RegisterNameActivity name = next(welcome, RegisterNameActivity.class);
        type(name, R.id.nameET, "Dvora Levi");
        click(name, R.id.verifyButton);

        RegisterEmailPhoneActivity contact = next(name, RegisterEmailPhoneActivity.class);
        // The contact screen begins on phone, and this button switches it to email.
        click(contact, R.id.changeLoginTypeButton);
        type(contact, R.id.emailET, "dvora.levi@example.com");
        type(contact, R.id.passwordET, "shalom123");
        click(contact, R.id.verifyButton);

        RegisterVerifyActivity verify = next(contact, RegisterVerifyActivity.class);
        // The first code is kept so that the test can tell when the resend has produced a new one.
        String firstCode = server.lastCodeSentTo("dvora.levi@example.com");
        // Three digits are too few, so verify stays disabled.
        type(verify, R.id.passwordET, "123");
        assertFalse(verify.findViewById(R.id.verifyButton).isEnabled());

        // A wrong code is refused with the server's message
        type(verify, R.id.passwordET, "000000");
        click(verify, R.id.verifyButton);
        waitUntil(() -> "The code is wrong".equals(lastToast()));

        // After a minute a new code can be asked for
        assertFalse(verify.findViewById(R.id.resendCodeButton).isEnabled());
        // Advancing the looper by 61 seconds runs the resend timer past its minute without any
        // real time passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(verify.findViewById(R.id.resendCodeButton).isEnabled());
        click(verify, R.id.resendCodeButton);
        waitUntil(() -> !firstCode.equals(server.lastCodeSentTo("dvora.levi@example.com")));

        type(verify, R.id.passwordET, server.lastCodeSentTo("dvora.levi@example.com"));
        click(verify, R.id.verifyButton);

        AdditionalInfoActivity info = next(verify, AdditionalInfoActivity.class);
        Button finish = info.findViewById(R.id.finishButton);
        // Gender and marital status alone leave finish disabled. It turns on only once a custom is
        // chosen too.
        info.findViewById(R.id.radioButtonGenderFemale).performClick();
        info.findViewById(R.id.radioButtonMaritalStatusMarried).performClick();
        assertFalse(finish.isEnabled());
        info.findViewById(R.id.radioButtonCustomSephardic).performClick();
        assertTrue(finish.isEnabled());
        // The birth year is moved one row down the picker before finishing.
        tapRowBelow(info.findViewById(R.id.numberPicker));
        click(info, R.id.finishButton);

        next(info, MainTabBarActivity.class);
        JSONObject account = server.account("dvora.levi@example.com");
        assertEquals("Dvora Levi", account.getString("name"));
        // Each chosen radio button is expected to be stored as 2, and a verified account has
        // status 2.
        assertEquals(2, account.getInt("status"));
        assertEquals(2, account.getInt("gender"));
        assertEquals(2, account.getInt("marital_status"));
        assertEquals(2, account.getInt("custom"));
        // the picker starts ten years before the latest year (12 years ago); the row below is a year earlier
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 12 - 10 - 1, account.getInt("birth_year"));
        // After registration the current user is no longer anonymous.
        assertFalse(app().mDb.getCurrentUser().isAnonymous());
    }

    @Test
    public void registerByPhoneWithACountryFromTheList() {
        startApp();
        // The name from the previous step arrives in the registerName extra.
        Intent start = new Intent(app(), RegisterEmailPhoneActivity.class).putExtra("registerName", "Moshe Katz");
        RegisterEmailPhoneActivity contact = Robolectric.buildActivity(RegisterEmailPhoneActivity.class, start).setup().get();

        click(contact, R.id.phoneCCButton);
        PhoneListActivity list = next(contact, PhoneListActivity.class);
        pickCountry(list, "IL");
        returnResult(contact, list);
        // The country button shows the ISO code followed by the dialling code.
        assertEquals("IL +972", ((TextView) contact.findViewById(R.id.phoneCCButton)).getText().toString());

        // Spaces and the leading 0 are dropped, so 050 123 4567 with Israel's code becomes
        // +972501234567.
        type(contact, R.id.phoneET, "050 123 4567");
        type(contact, R.id.passwordET, "shalom123");
        click(contact, R.id.verifyButton);

        next(contact, RegisterVerifyActivity.class);
        assertEquals(6, server.lastCodeSentTo("+972501234567").length());
        assertEquals("+972501234567", app().mDb.getCurrentUser().phone);
    }

    @Test
    public void theNameMustHaveFourLetters() {
        RegisterNameActivity name = Robolectric.buildActivity(RegisterNameActivity.class).setup().get();
        TextView next = name.findViewById(R.id.verifyButton);

        assertFalse(next.isEnabled());
        // The name is trimmed to three letters, so next stays disabled, while Avi L passes.
        type(name, R.id.nameET, "  Avi  ");
        assertFalse(next.isEnabled());
        type(name, R.id.nameET, "Avi L");
        assertTrue(next.isEnabled());
    }

    @Test
    public void theContactNeedsAValidPhoneOrEmailAndSixLetterPassword() {
        RegisterEmailPhoneActivity contact = Robolectric.buildActivity(RegisterEmailPhoneActivity.class).setup().get();
        TextView next = contact.findViewById(R.id.verifyButton);

        // Seven digits are refused and nine are accepted. The password shalom has six letters and
        // is accepted, while short has five and is refused.
        type(contact, R.id.phoneET, "5012345");
        type(contact, R.id.passwordET, "shalom");
        assertFalse(next.isEnabled());
        type(contact, R.id.phoneET, "501234567");
        assertTrue(next.isEnabled());
        type(contact, R.id.passwordET, "short");
        assertFalse(next.isEnabled());

        click(contact, R.id.changeLoginTypeButton);
        type(contact, R.id.passwordET, "shalom");
        // An email whose domain has no dot is refused.
        type(contact, R.id.emailET, "dvora@example");
        assertFalse(next.isEnabled());
        type(contact, R.id.emailET, "dvora@example.com");
        assertTrue(next.isEnabled());
    }

    @Test
    public void inAHolidayTheServerRefusesWithItsMessage() {
        // During a holiday the server's message shows in infoTV, the holiday flag is stored, and
        // no next screen starts.
        server.setHoliday(true);
        RegisterNameActivity name = Robolectric.buildActivity(RegisterNameActivity.class).setup().get();
        type(name, R.id.nameET, "Dvora Levi");
        click(name, R.id.verifyButton);

        TextView info = name.findViewById(R.id.infoTV);
        waitUntil(() -> "The service is closed for the holiday".equals(info.getText().toString()));
        assertTrue(app().mDb.miscShared.isHoliday());
        assertNull(shadowOf(name).getNextStartedActivity());
    }

    // The user taps the row under the picked one (one step down the list of years).
    private static void tapRowBelow(NumberPickerView picker) {
        // The tap is placed in the middle across the picker and five sixths of the way down it,
        // below the centre row.
        float x = picker.getWidth() / 2f, y = picker.getHeight() * 5f / 6;
        long time = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A press released after 80 ms with no movement reads as a tap.
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, x, y, 0));
    }

    // The user scrolls the country list to the country and taps it.
    private static void pickCountry(PhoneListActivity list, String iso) {
        // The same country list the screen uses is searched for the ISO code to find its adapter
        // position.
        List<CountryCode> countries = CountryCode.createCountryCodeList(list.getResources());
        int position = 0;
        while (!countries.get(position).ISO.equals(iso)) {
            position++;
        }
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        recyclerView.scrollToPosition(position);
        // A short idle lets the list bind the row it scrolled to, so a view holder exists at that
        // position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
