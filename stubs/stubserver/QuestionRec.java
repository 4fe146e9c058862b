// Part of the stand-in for the InstaRabbi backend (see StubServer.java): a question with its per-user read and saved marks, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuestionRec {
    int id;
    String publicId;
    int posterId;
    String title, detail;
    int type;
    int status = 1;               // 1 live, 2 archived
    boolean isPrivate, isRtf, closed, thanked, previouslyAnswered, answerPending, deleted;
    List<String> images = new ArrayList<>();
    List<Integer> categoryIds = new ArrayList<>();
    Integer quotedQid;
    Integer lockedBy;
    long created, updated;
    long hiddenAt, archivedAt;    // when it was deleted / made private, when it was archived
    final Map<Integer, Long> reads = new HashMap<>();      // user id -> read at
    final Map<Integer, long[]> saves = new HashMap<>();    // user id -> {saved 0/1, at}

    boolean isSavedBy(int uid) {
        long[] s = saves.get(uid);
        return s != null && s[0] == 1;
    }

    int totalSaved(long since) {
        int n = 0;
        for (long[] s : saves.values())
            if (s[0] == 1 && s[1] >= since)
                n++;
        return n;
    }
}
