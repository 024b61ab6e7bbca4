// Stand-in for PatternLocker's OnPatternChangeListener (com.github.ihsg:PatternLocker, not served by a registry reached here).
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitList);

    void onComplete(PatternLockerView view, List<Integer> hitList);

    void onClear(PatternLockerView view);
}
