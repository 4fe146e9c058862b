// Part of the stand-in for the InstaRabbi backend (see StubServer.java): a question category, kept in memory.
package stubserver;

class CategoryRec {
    int id;
    String name;
    Integer parentId;
}
