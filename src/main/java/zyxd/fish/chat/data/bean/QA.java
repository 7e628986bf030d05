/*
 * Immutable wrapper around one QuestionCard, passed in at construction and exposed by getJ1.
 */
package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.QuestionCard;

public final class QA {
    private final QuestionCard j1;

    public QA(QuestionCard j1) {
        this.j1 = j1;
    }

    public final QuestionCard getJ1() {
        return j1;
    }
}
