/*
 * Exercises the calculator dialog on its own, hosted by a bare FragmentActivity. Keys are pressed
 * through QBankRun.clickInDialog by their labels, and the result is read from the display's text.
 * The @Before opens a new dialog for each test. Within a test, each key sequence carries on from
 * the result the previous one left.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CalculatorDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calculator that the paper screen's "more" popup opens (as onCalculatorClick shows it). */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Decor view of the dialog opened in openCalculator; the display and the memory marker are
     * looked up in it.
     */
    private View dialog;

    /**
     * Presses each label in turn on the latest dialog and returns the display text after the last
     * one; with no keys it only reads the display.
     */
    private String keys(String... keys) {
        for (String k : keys) QBankRun.clickInDialog(k);
        return ((TextView) dialog.findViewById(R.id.tv_cal_value)).getText().toString();
    }

    @Before
    public void openCalculator() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new CalculatorDialogFragment().show(host.getSupportFragmentManager(), "calculatorDialog");
        // Lets the show transaction run, so the dialog exists before getLatestDialog is read.
        AppRun.idle();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void fourOperationsRootClearBackspaceAndMemory() {
        View memory = dialog.findViewById(R.id.tv_cal_m);

        assertEquals("15", keys("1", "2", "＋", "3", "="));
        assertEquals("10", keys("－", "5", "="));
        assertEquals("30", keys("×", "3", "="));
        // 30 ÷ 7 = 4.2857142…, shown with five decimals as 4.28571.
        assertEquals("4.28571", keys("÷", "7", "="));
        // √4.28571 ≈ 2.0701957, shown as 2.07020, so a trailing zero is kept at five decimals.
        assertEquals("2.07020", keys("√"));
        // C clears, 123 is typed, and ← drops the last digit, leaving 12.
        assertEquals("12", keys("C", "1", "2", "3", "←"));
        // MS stores the 12 on the display and makes the memory marker visible.
        keys("MS");
        assertEquals(View.VISIBLE, memory.getVisibility());
        assertEquals("15", keys("C", "3", "M+"));   // memory 12 + 3, shown and kept
        assertEquals("15", keys("C", "MR"));
        // MC empties the memory and hides the marker; MR on an empty memory only shows the toast
        // checked below.
        keys("MC", "MR");
        assertEquals(View.GONE, memory.getVisibility());
        assertEquals("存储器中没有数值", ShadowToast.getTextOfLatestToast());
    }

    /** A number recalled from memory after an operator is the operand that equals uses. */
    @Test
    public void recalledNumberIsTheNextOperand() {
        // 5 is stored, then cleared; in 12 ＋ MR the recalled 5 is the right operand, so equals
        // gives 12 + 5 = 17.
        keys("5", "MS", "C", "1", "2", "＋", "MR");
        assertEquals("17", keys("="));
    }
}
