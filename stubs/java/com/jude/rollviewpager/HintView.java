// Stand-in for RollViewPager's HintView (the page indicator of a RollPagerView): the library is
// served by no registry here (only from a GitHub-based repository).
package com.jude.rollviewpager;

public interface HintView {
    /** Sets up the indicator for length pages; gravity is a Gravity constant. */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
