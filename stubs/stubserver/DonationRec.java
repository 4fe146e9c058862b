// Part of the stand-in for the InstaRabbi backend (see StubServer.java): a donation (a Stripe payment intent until paid), kept in memory.
package stubserver;

class DonationRec {
    int id, uid, amountCent;
    boolean live, subscription, paid, cancelled, anonymous;
    String paymentId, clientSecret, receiptKey, paymentName;
    long paymentDate, cancelledAt;

    long updated() {
        return cancelled ? cancelledAt : paymentDate;
    }
}
