/*
 * Describes one row of the donations list: type chooses the layout, and the other fields carry the
 * text or amounts that the matching cell displays.
 */
package com.melbevel.hebrew.main.account;

public class MyDonationsCellInfo {
    Type type;

    int pid;

    String totalDonations;

    String theText;
    int textSize;

    String paymentDateText;
    String amountText;

    /**
     * The adapter uses value as the RecyclerView view type.
     */
    public enum Type {
        ActiveDonation(1),
        InActiveDonation(2),
        CenterText(3),
        LeftMediumText(4),
        LeftBoldText(5),
        TotalDonations(6),
        LoadMore(7),
        ;

        public final int value;

        Type(int value) {
            this.value = value;
        }
    }

    MyDonationsCellInfo(){}
}
