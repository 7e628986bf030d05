package zyxd.fish.chat.data.bean;

import com.jaltavel.baselibrary.bean.J1;

public final class QA {
    /**
     * Set only in the constructor. getJ1 returns the same reference.
     */
    private final J1 j1;

    public QA(J1 j1) {
        this.j1 = j1;
    }

    public final J1 getJ1() {
        return j1;
    }
}
