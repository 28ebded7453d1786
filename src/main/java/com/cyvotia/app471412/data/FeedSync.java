package com.cyvotia.app471412.data;

import com.cyvotia.app471412.callback.MessageCallback;

import java.util.Collection;
import java.util.LinkedList;

/**
 * The FeedSync is an abstraction of all the logic that is required to do a synchronization between a local
 * data store and some incoming source.  This abstract class contains all of the business logic to do the
 * entire process, so implementers simply need to override the I/O methods
 */
public abstract class FeedSync {

    /**
     * Kick off the synchronization process for this <code>FeedSync</code>
     *
     * @param collection a collection of identifiable objects to be synchronized
     * @param callback   a call back used for updating on the progress of the process
     */
    public final SyncResult sync(Collection collection, MessageCallback callback) {

        SyncResult result = new SyncResult();

        Collection incomingDeletes = getIncoming(collection);
        Collection existing = getExisting();

        // Determine the differences
        if (existing != null && incomingDeletes != null) {
            existing.removeAll(incomingDeletes);
        }

        // Get the total number of items to process
        int total = (existing != null ? existing.size() : 0) + collection.size();

        // Organize the collections

        Collection inserts = new LinkedList();
        Collection updates = new LinkedList();

        // If we have deletes to process, run through differences
        if (incomingDeletes != null && incomingDeletes.size() > 0) {

            for (Object obj : collection) {

                Identifiable currentItem = (Identifiable) obj;

                // Get the item's id
                Object currentItemId = currentItem.getIdentifier();

                // Find the id in the list of incoming ids
                if (!incomingDeletes.contains(currentItemId)) {
                    inserts.add(obj);
                }

                // Purge the lookup
                incomingDeletes.remove(currentItemId);

                // Track progress
                result.processed++;
                reportProgress(result, callback, total);
            }

            // Discard whatever is left
            incomingDeletes.clear();

        } else {

            for (Object obj : collection) {
                // Items that are not Identifiable throw ClassCastException here even though no
                // identifier is read.
                inserts.add((Identifiable) obj);

                // Track progress
                result.processed++;
                reportProgress(result, callback, total);
            }
        }

        // Every existing entry left after removeAll goes to update(), whether or not it appears in
        // the incoming collection.
        if (existing != null && existing.size() > 0) {
            for (Object obj : existing) {
                updates.add(obj);

                // Track progress
                result.processed++;
                reportProgress(result, callback, total);
            }
        }

        // Execute the inserts
        if (inserts.size() > 0) {
            result.inserted = insert(inserts);
        }

        // Execute the updates
        if (updates.size() > 0) {
            result.updated = update(updates);
        }


        return result;
    }

    /**
     * Only called after processed has been incremented, so total is at least 1 and never divides
     * by zero.
     */
    private static void reportProgress(SyncResult result, MessageCallback callback, int total) {

        if (callback != null) {
            callback.onMessage("Updating..." + String.valueOf(Math.round(((float) result.processed / total) * 100)) + "%");
        }
    }

    /**
     * Insert new items into the datastore
     */
    public abstract int insert(Collection collection);

    /**
     * Do updates to the datastore
     */
    public abstract int update(Collection collection);

    /**
     * Get a collection of all existing items from this data store
     */
    public abstract Collection getExisting();

    /**
     * Get a collection of all items from the incoming collection
     */
    public abstract Collection getIncoming(Collection collection);

}
