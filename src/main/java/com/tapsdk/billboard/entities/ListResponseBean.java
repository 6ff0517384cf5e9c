package com.tapsdk.billboard.entities;

import java.util.List;

public class ListResponseBean<T> {
    public boolean success;
    /**
     * Server time, in seconds, when the list was made.
     */
    public long now;
    public List<T> dataList;
}
