/*
 * Realm model of a category tree linked by parent_id, with helpers to walk it. createFromJSON
 * upserts one node without touching its level. reorganizeParentChildrenLevelsOfCategories then
 * walks down from the roots, setting each node's level from its parent's.
 */
package com.melbevel.hebrew.data.model;

import com.melbevel.hebrew.JSONUtil;
import com.melbevel.hebrew.data.DB;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

import org.json.JSONObject;

public class Category extends RealmObject {
    @PrimaryKey
    public Integer cid;

    public String name;
    public Integer parent_id;
    public Integer level;

    public Category() {
    }

    // static functions and communication with database

    public static Category findById(DB db, Integer cid) {
        // A null id returns null, which getParent relies on for root categories.
        if (cid == null) {
            return null;
        }
        return db.mRealm.where(Category.class).equalTo("cid", cid).findFirst();
    }

    public RealmResults<Category> children(DB db) {
        return db.mRealm.where(Category.class).equalTo("parent_id", cid).sort("name").findAll();
    }

    public Category getParent(DB db) {
        return findById(db, parent_id);
    }

    public ArrayList<Integer> selfAndDescendantIds(DB db) {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(cid);
        // The order is pre-order: the node first, then each child's subtree in name order. A root
        // 1 with children B(3) and A(2) gives 1, then 2 and its descendants, then 3.
        for (Category child : children(db)) {
            ids.addAll(child.selfAndDescendantIds(db));
        }
        return ids;
    }

    // Category object: {"id", "name", "parent_id" (null for a root)}; returns {category, isNew}
    public static Object[] createFromJSON(DB db, JSONObject categoryJSONObject, boolean transaction) {
        int cid = JSONUtil.getInt(categoryJSONObject, "id");
        String name = JSONUtil.getString(categoryJSONObject, "name");
        // A missing parent_id defaults to null, which marks a root.
        Integer parentId = JSONUtil.getInteger(categoryJSONObject, "parent_id", null);

        if (transaction) {
            db.beginTransaction();
        }
        boolean isNew = false;
        Category category = findById(db, cid);
        // Existing ids are updated in place and reported as not new.
        if (category == null) {
            category = db.mRealm.createObject(Category.class, cid);
            isNew = true;
        }
        category.name = name;
        category.parent_id = parentId;

        if (transaction) {
            db.commitTransaction();
        }
        // Element 0 is the Category and element 1 the boxed isNew flag.
        return new Object[]{category, isNew};
    }

    // Sets the level of every category under parent (roots when null): roots are level 0
    public static void reorganizeParentChildrenLevelsOfCategories(DB db, Category parent) {
        RealmResults<Category> categories;
        int level;
        if (parent == null) {
            categories = db.getRootCategories();
            level = 0;
        } else {
            categories = parent.children(db);
            level = parent.level + 1;
        }

        db.beginTransaction();
        for (Category category : categories) {
            // The level is set before recursing because the child pass computes parent.level + 1:
            // roots get 0, their children 1, grandchildren 2.
            category.level = level;
            reorganizeParentChildrenLevelsOfCategories(db, category);
        }
        db.commitTransaction();
    }
}
