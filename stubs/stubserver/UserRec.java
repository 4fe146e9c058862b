// Part of the stand-in for the InstaRabbi backend (see StubServer.java): an account (anonymous, member, rabbi), kept in memory.
package stubserver;

class UserRec {
    int id;
    String name = "";
    String email = "";
    String phone = "";
    String password;              // null: no password (anonymous or Google only)
    String signature = "";
    int status = 2;               // 1 unverified, 2 verified, 3 blocked
    int type = 1;                 // 1 normal, 2/3 rabbi, 4 admin, 5 superadmin
    int gender, maritalStatus, custom, birthYear;
    boolean anonymous, deleted, answersNeedApproval;
    String googleId;
    long registeredAt;
    Long lastSubscribedAt;
    String deviceToken;
    Double latitude, longitude;
    int reviewStatus;
    int codesSent;

    boolean isStaff() {
        return type >= 2 && type <= 5;
    }
}
