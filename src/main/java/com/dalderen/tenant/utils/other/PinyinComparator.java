package com.dalderen.tenant.utils.other;

import com.dalderen.tenant.function.visitor.bean.VisitorListBean;

import java.util.Comparator;

/**
 * Orders visitors by their index letter, A to Z with "#" last, and within a letter by the pinyin of
 * the name.
 */
public class PinyinComparator implements Comparator<VisitorListBean> {

    @Override
    public int compare(VisitorListBean o1, VisitorListBean o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (!l1.equals(l2)) {
            if (l1.equals("#")) {
                return 1;
            }
            if (l2.equals("#")) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        CharacterParser parser = CharacterParser.getInstance();
        return parser.getSelling(o1.getName()).toLowerCase().compareTo(parser.getSelling(o2.getName()).toLowerCase());
    }
}
