/*
 * Runs a calculator in a dialog whose keys come partly from the layout and partly from keyRows,
 * all routed to onClick. onClick dispatches on the key text: clear, backspace and decimal-point
 * checks first, then memory keys to handleMemory, operators to applyOperator, and anything else
 * typed into resultView. DecimalMath does the arithmetic on strings built from operand,
 * pendingOperator and currentInput. Memory lives in AppPrefs under memoryKey.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.DecimalMath;

import org.qcode.qskinloader.SkinManager;

public class CalculatorDialogFragment extends DialogFragment implements View.OnClickListener {

    private View dialogView;
    private Context context;
    private TextView resultView;
    private TextView memoryIndicator;
    int[] screenSize = null;

    /**
     * Three rows of five labels that buildKeypad reads by index. The operator signs are full-width
     * characters, and onClick compares against the same full-width strings, so the ASCII + in M+
     * is never read as an add key.
     */
    private String[][] keyRows = {{"C", "←", "√", "÷", "×"}, {"MC", "7", "8", "9", "－"}, {"MR", "4", "5", "6", "＋"}};

    /**
     * Labels found in this string get the white selector and 21sp text, and every other generated
     * key gets the gray one at 22sp; keys 0 to 3 come from the layout instead.
     */
    private String digitKeys = "456789";

    /**
     * Operator pressed last. applyOperator evaluates this one rather than the key just pressed, so
     * ＋ takes effect only on the next operator or =.
     */
    private String pendingOperator = "";

    /**
     * Display text when the last operator was pressed, used as the left operand; while it is
     * empty, applyOperator computes nothing.
     */
    private String operand = "";

    /**
     * When true, the next typed key replaces the display instead of appending to it; every
     * operator key sets it.
     */
    private boolean startNewInput = true;

    private String memoryKey;
    /**
     * Right operand: the last value typed, trimmed by backspace or recalled by MR. Operator
     * results do not update it, so pressing 1, 2, ＋, = computes add2 of 12 and 12.
     */
    private String currentInput;

    public CalculatorDialogFragment() {
        currentInput = "";
        memoryKey = "AppPreference_cache";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    /**
     * Inflates the layout, wires the declared keys, adds the generated rows, then offsets the
     * window by screenSize[1] on y; where that lands depends on the gravity of the takePhotoDialog
     * style.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        screenSize = CommonUtils.getScreenSize(context);
        dialogView = View.inflate(context, R.layout.qbank_view_calculator_dialog, null);
        bindViews(dialogView);
        LinearLayout llCal = (LinearLayout) dialogView.findViewById(R.id.ll_cal_main);
        buildKeypad(llCal);
        Dialog dialog = new Dialog(context, R.style.takePhotoDialog);
        dialog.setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.x = 0;
        layoutParams.y = screenSize[1];
        dialog.getWindow().setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        SkinManager.with(dialogView).applySkin(true);
    }

    /**
     * Every view given this listener must be a TextView, because onClick casts before checking the
     * id. The close icon dismisses through its own listener.
     */
    private void bindViews(View dialogView) {
        resultView = (TextView) dialogView.findViewById(R.id.tv_cal_value);
        memoryIndicator = (TextView) dialogView.findViewById(R.id.tv_cal_m);
        View hide = dialogView.findViewById(R.id.tv_cal_gone);
        hide.setOnClickListener(this);

        View close = dialogView.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        View mIndicator = dialogView.findViewById(R.id.tv_cal_ms);
        mIndicator.setOnClickListener(this);

        View add01 = dialogView.findViewById(R.id.tv_cal_1);
        add01.setOnClickListener(this);

        View add02 = dialogView.findViewById(R.id.tv_cal_2);
        add02.setOnClickListener(this);

        View add03 = dialogView.findViewById(R.id.tv_cal_3);
        add03.setOnClickListener(this);

        View madd = dialogView.findViewById(R.id.tv_cal_madd);
        madd.setOnClickListener(this);

        View add0 = dialogView.findViewById(R.id.tv_cal_0);
        add0.setOnClickListener(this);

        View dot = dialogView.findViewById(R.id.tv_cal_dot);
        dot.setOnClickListener(this);

        View equal = dialogView.findViewById(R.id.tv_cal_equal);
        equal.setOnClickListener(this);
    }

    /**
     * Inserts each row at index row + 1, so the layout's first child stays on top and the rows
     * follow below it in order. -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and the
     * -1 bottom margin makes adjacent rows overlap by one pixel.
     */
    private void buildKeypad(LinearLayout table) {
        for (int row = 0; row < 3; row++) {
            LinearLayout r = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, 0, 0, -1);
            r.setLayoutParams(params);
            r.setOrientation(LinearLayout.HORIZONTAL);
            r.setBackgroundResource(R.color.common_content_bg_color);
            SkinManager.with(r).setViewAttrs("background", R.color.common_content_bg_color).applySkin(true);

            for (int key = 0; key < 5; key++) {
                TextView btn = new TextView(context);
                LinearLayout.LayoutParams ps = createKeyParams();
                btn.setLayoutParams(ps);
                btn.setGravity(Gravity.CENTER);
                btn.setText(keyRows[row][key]);
                btn.setId(keyRows[row][key].hashCode());

                if (row == 0 && key == 0) {
                    btn.setTextColor(getResources().getColor(R.color.red));
                    SkinManager.with(btn).setViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
                } else {
                    btn.setTextColor(getResources().getColor(R.color.text_gray_button));
                }

                if (digitKeys.contains(keyRows[row][key])) {
                    btn.setBackgroundResource(R.drawable.qbank_button_cal_white_selector);
                    SkinManager.with(btn).setViewAttrs("background", R.drawable.qbank_button_cal_white_selector).applySkin(false);
                    btn.setTextSize(21f);
                } else {
                    btn.setBackgroundResource(R.drawable.qbank_button_cal_gray_selector);
                    SkinManager.with(btn).setViewAttrs("background", R.drawable.qbank_button_cal_gray_selector).applySkin(false);
                    btn.setTextSize(22f);
                }
                btn.setOnClickListener(this);
                r.addView(btn);
            }
            table.addView(r, row + 1);
        }
    }

    /**
     * Zero width with weight 1 gives each of the five keys a fifth of the row, at a fixed height
     * of 74dp.
     */
    private LinearLayout.LayoutParams createKeyParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                CommonUtils.dpToPx(context, 74f));
        params.weight = 1;
        return params;
    }

    /**
     * Finishes the operation of the previous operator, with operand on the left and currentInput
     * on the right; onClick records the new key only after this returns. √ instead acts at once on
     * the display. Example: 1, 2, ＋, 3, = arrives here with pendingOperator ＋, operand 12 and
     * currentInput 3. Nothing is computed when there is no operand, as after C, or when = or √ is
     * pending.
     */
    private void applyOperator(CharSequence newOperator) {
        if ("√".equals(newOperator)) {
            resultView.setText(String.valueOf(DecimalMath.sqrt(resultView.getText().toString(), 5)));
        } else if ("".equals(operand)) {
            operand = "";
        } else if ("＋".equals(pendingOperator)) {
            resultView.setText(String.valueOf(DecimalMath.add2(operand, currentInput)));
        } else if ("－".equals(pendingOperator)) {
            resultView.setText(String.valueOf(DecimalMath.subtract2(operand, currentInput)));
        } else if ("×".equals(pendingOperator)) {
            // A product over 16 characters gets a toast and the display keeps its old text, which
            // onClick then stores as operand.
            String gultiply = DecimalMath.multiply2(operand, currentInput);
            if (gultiply.length() > 16) {
                ToastUtil.showToast(context, "输入的已超出计算范围");
            } else {
                resultView.setText(gultiply);
            }
        } else if ("÷".equals(pendingOperator)) {
            resultView.setText(String.valueOf(DecimalMath.divide(operand, currentInput, 5)));
        }
    }

    @Override
    public void onClick(View v) {
        TextView key = (TextView) v;

        if (v.getId() == R.id.tv_cal_gone) {
            dismiss();
        } else if ("＋C←√÷×－".contains(key.getText()) && TextUtils.isEmpty(resultView.getText())) {
            currentInput = "";
        } else if ("←".equals(key.getText()) && !TextUtils.isEmpty(resultView.getText())) {
            String resultStr = resultView.getText().toString().trim();
            resultView.setText(resultStr.substring(0, resultStr.length() - 1));
            currentInput = resultStr.substring(0, resultStr.length() - 1);
        } else if ("C".equals(key.getText()) && !TextUtils.isEmpty(resultView.getText())) {
            resultView.setText("");
            currentInput = "";
            operand = "";
            pendingOperator = "";
        } else if (resultView.getText().toString().contains(".") && ".".equals(key.getText())) {//如果已经包含“.” 则点击“.”不做任何响应
            return;
        } else if ("MCMRMSM+".contains(key.getText())) {
            handleMemory(key.getText());
        } else {
            if ("√÷×－＋=".contains(key.getText())) {
                applyOperator(key.getText());
                pendingOperator = key.getText().toString();
                operand = resultView.getText().toString();
                startNewInput = true;
            } else {
                // The first key after an operator replaces the result. Later keys append until the
                // display holds 15 characters, decimal point included, after which a toast is
                // shown instead.
                if (startNewInput) {
                    resultView.setText(key.getText().toString());
                    startNewInput = false;
                } else if (resultView.getText().length() >= 15) {
                    ToastUtil.showToast(context, "最大能输入15位有效数字");
                } else {
                    resultView.append(key.getText().toString());
                }
                currentInput = resultView.getText().toString();
            }
            resultView.requestFocus(View.FOCUS_RIGHT);
        }
    }

    /**
     * memoryIndicator's visibility, not the stored preference, decides whether MR and M+ act; MC
     * hides it, and MS shows it except on an empty display. MR fills the display and currentInput
     * without setting startNewInput, so further digits may append to the recalled value.
     */
    private void handleMemory(CharSequence memKey) {
        if ("MC".equals(memKey)) {
            AppPrefs.getInstance2().remove(memoryKey);
            memoryIndicator.setVisibility(View.GONE);
        } else if ("MS".equals(memKey) && StringUtil2.isNotEmpty(resultView.getText().toString())) {
            AppPrefs.getInstance2().saveString(memoryKey, resultView.getText().toString());
            memoryIndicator.setVisibility(View.VISIBLE);
        } else if ("MR".equals(memKey)) {
            if (memoryIndicator.isShown()) {
                String mValue = AppPrefs.getInstance2().getString2(memoryKey, "0");
                resultView.setText(mValue);
                currentInput = mValue;
            } else {
                ToastUtil.showToast(context, "存储器中没有数值");
            }
        } else if ("M+".equals(memKey)) {
            if (!memoryIndicator.isShown()) {
                ToastUtil.showToast(context, "存储器中没有数值");
            } else if (memoryIndicator.isShown()&&resultView.getText().length()>0) {
                String mValue = AppPrefs.getInstance2().getString2(memoryKey, "0");
                // The sum is computed once, so memory holds memory + display, not memory added twice.
                String sum = String.valueOf(DecimalMath.add2(mValue, resultView.getText().toString()));
                resultView.setText(sum);
                AppPrefs.getInstance2().saveString(memoryKey, sum);
            }
        }
    }
}
