// Part of the stand-in for the InstaRabbi backend (see StubServer.java): an answer or reply, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.List;

class AnswerRec {
    int id, qid, posterId;
    String detail;
    List<String> images = new ArrayList<>();
    long created, updated;
    boolean pending;
}
