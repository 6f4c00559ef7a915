package app.quadelix.tj.manager.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Rejects an edit when the text it would leave does not fit the digit limits before and after the decimal point
public class DecimalInputFilter implements InputFilter {

    Pattern pattern;

    public DecimalInputFilter(int preDecimalLen, int postDecimalLen) {
        // With (5,2): "12345" and "12.34" match; "123456" and "12.345" fail.
        pattern = Pattern.compile("[0-9]{0," + preDecimalLen + "}+((\\.[0-9]{0," + postDecimalLen + "})?)||(\\.)?");

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        // Tests the text as this edit would leave it.
        Matcher matcher = pattern.matcher(dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()));
        if (!matcher.matches())
            return "";
        return null;
    }

}
