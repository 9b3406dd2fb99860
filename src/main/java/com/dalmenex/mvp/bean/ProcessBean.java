/*
 * Pairs an int current with a list of StatesBean entries behind plain getters and setters.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when the list implementation and every
 * StatesBean in it are serializable too.
 */
public class ProcessBean implements Serializable {

    /**
     * No code here ties current to the size of states; the two are set independently.
     */
    private int current;
    private List<StatesBean> states;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public List<StatesBean> getStates() {
        return states;
    }

    public void setStates(List<StatesBean> states) {
        this.states = states;
    }


}
