package app.quadelix.tj.manager.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Rejects input when the current text no longer fits the digit limits before and after the decimal point
public class DecimalInputFilter implements InputFilter {

    Pattern pattern;

    public DecimalInputFilter(int preDecimalLen, int postDecimalLen) {
        // With (5,2): dest "1234" matches, so a fifth digit is accepted; "12345" fails, blocking
        // further input.
        pattern = Pattern.compile("[0-9]{0," + (preDecimalLen - 1) + "}+((\\.[0-9]{0," + (postDecimalLen - 1) + "})?)||(\\.)?");

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Tests the text before this edit, hence the limits minus one in the pattern.
        Matcher matcher = pattern.matcher(dest);
        if (!matcher.matches())
            return "";
        return null;
    }

}
