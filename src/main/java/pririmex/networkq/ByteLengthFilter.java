/*
 * Limits the text in an input field to a byte count measured in a chosen charset. Each edit keeps
 * only as much of the inserted text as fits beside the text that stays.
 */
package pririmex.networkq;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;

// 입력 글자를 지정한 문자셋의 바이트 수로 제한한다.
public class ByteLengthFilter implements InputFilter {
    private final int maxBytes;
    private final Charset charset;

    public ByteLengthFilter(int maxBytes, String charset) {
        this.maxBytes = maxBytes;
        this.charset = Charset.forName(charset);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Counts the bytes of the text that survive the edit: everything before the replaced range
        // and everything after it.
        int kept = bytes(dest.subSequence(0, dstart)) + bytes(dest.subSequence(dend, dest.length()));
        // The index grows while the prefix of the insertion still fits. Example: the limit is 10,
        // 8 bytes are kept, and "가나" is pasted with 2 bytes per syllable; "가" makes 10, "가나" makes
        // 12, so only "가" is returned. Returning null accepts the insertion unchanged, which is
        // also what a pure deletion gets (start == end). If the kept text already exceeds the
        // limit, an empty sequence is returned and the insertion is dropped.
        int i = start;
        while (i < end && kept + bytes(source.subSequence(start, i + 1)) <= maxBytes) i++;
        return i == end ? null : source.subSequence(start, i);
    }

    private int bytes(CharSequence s) {
        return s.toString().getBytes(charset).length;
    }
}
