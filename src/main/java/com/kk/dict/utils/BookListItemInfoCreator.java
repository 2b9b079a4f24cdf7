/*
 * Rebuilds Entity.BookListItemInfo objects from a Parcel for the platform's Parcelable mechanism.
 */
package com.kk.dict.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class BookListItemInfoCreator implements Parcelable.Creator<Entity.BookListItemInfo> {

    @Override
    public Entity.BookListItemInfo createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Entity.BookListItemInfo[] newArray(int size) {
        return createItemArray(size);
    }

    /**
     * Reads in exactly the order writeToParcel writes: bookId, pressId, name, description, title;
     * changing either side alone misaligns every later field.
     */
    public Entity.BookListItemInfo createItem(Parcel in) {
        Entity.BookListItemInfo item = new Entity.BookListItemInfo();
        item.bookId = in.readInt();
        item.pressId = in.readInt();
        item.bookName = in.readString();
        item.bookDescription = in.readString();
        item.bookTitle = in.readString();
        return item;
    }

    /**
     * Returns an array of the given size with every slot null.
     */
    public Entity.BookListItemInfo[] createItemArray(int size) {
        return new Entity.BookListItemInfo[size];
    }
}
