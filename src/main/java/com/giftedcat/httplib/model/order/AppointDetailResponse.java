package com.giftedcat.httplib.model.order;

import java.util.List;

/** The detail of a booked recycling order. */
public class AppointDetailResponse {
    public String serial, status, order_from, recycling_id, recycling_score, recycling_name, recycling_phone;
    public String visiting_period, verify_code, cancel_reason, time, address, contact, telephone, income, remarks;
    public String created_at, receive_time, pay_time, updated_at, arrive_time;
    public String tracking_icon, tracking_company, tracking_number;
    public List<ListBean> list;
    public List<String> image;
    public List<TrackListBean> track_list;
    private String is_comment, is_overtime, is_elevator;

    /** "0" not rated yet. */
    public String is_comment() {
        return is_comment;
    }

    /** "1" past the booked time. */
    public String is_overtime() {
        return is_overtime;
    }

    /** "0" no elevator. */
    public String is_elevator() {
        return is_elevator;
    }

    public static class ListBean {
        public String name, weight, amount;
    }

    public static class TrackListBean {
        public String scan_type_name, scan_time;
    }
}
