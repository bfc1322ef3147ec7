package com.giftedcat.httplib.model;

/** A cancel reason; isSelect is the pick made in the cancel dialog. */
public class ReasonItemResponse {
    public String id;
    public String reason;
    public boolean isSelect;
}
