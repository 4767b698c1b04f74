// Part of a stand-in for the Realm database (io.realm), which is not served at a usable version: an in-memory object database.
package io.realm;

import com.melberel.gallery.data.AlbumItem;
import com.melberel.gallery.data.ExcludeAlbumItem;
import com.melberel.gallery.data.MediaItem;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.SharedRealm;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's model classes and their generated proxies (the list Realm's build would generate).
 */
final class RealmMediator {

    static final List<Class<? extends RealmModel>> MODEL_CLASSES = Arrays.<Class<? extends RealmModel>>asList(
            AlbumItem.class, MediaItem.class, ExcludeAlbumItem.class);

    private RealmMediator() {
    }

    static RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema schema) {
        if (clazz == AlbumItem.class) {
            return AlbumItemRealmProxy.createRealmObjectSchema(schema);
        }
        if (clazz == MediaItem.class) {
            return MediaItemRealmProxy.createRealmObjectSchema(schema);
        }
        if (clazz == ExcludeAlbumItem.class) {
            return ExcludeAlbumItemRealmProxy.createRealmObjectSchema(schema);
        }
        throw notInSchema(clazz);
    }

    static ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm sharedRealm, boolean allowExtraColumns) {
        if (clazz == AlbumItem.class) {
            return AlbumItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz == MediaItem.class) {
            return MediaItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        if (clazz == ExcludeAlbumItem.class) {
            return ExcludeAlbumItemRealmProxy.validateTable(sharedRealm, allowExtraColumns);
        }
        throw notInSchema(clazz);
    }

    static String getTableName(Class<? extends RealmModel> clazz) {
        if (clazz == AlbumItem.class) {
            return AlbumItemRealmProxy.getTableName();
        }
        if (clazz == MediaItem.class) {
            return MediaItemRealmProxy.getTableName();
        }
        if (clazz == ExcludeAlbumItem.class) {
            return ExcludeAlbumItemRealmProxy.getTableName();
        }
        throw notInSchema(clazz);
    }

    /**
     * A new proxy of the class. BaseRealm.objectContext must hold its realm and row.
     */
    static <E extends RealmModel> E newInstance(Class<E> clazz) {
        if (clazz == AlbumItem.class) {
            return clazz.cast(new AlbumItemRealmProxy());
        }
        if (clazz == MediaItem.class) {
            return clazz.cast(new MediaItemRealmProxy());
        }
        if (clazz == ExcludeAlbumItem.class) {
            return clazz.cast(new ExcludeAlbumItemRealmProxy());
        }
        throw notInSchema(clazz);
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof AlbumItem) {
            return (E) AlbumItemRealmProxy.copyOrUpdate(realm, (AlbumItem) object, update, cache);
        }
        if (object instanceof MediaItem) {
            return (E) MediaItemRealmProxy.copyOrUpdate(realm, (MediaItem) object, update, cache);
        }
        if (object instanceof ExcludeAlbumItem) {
            return (E) ExcludeAlbumItemRealmProxy.copyOrUpdate(realm, (ExcludeAlbumItem) object, update, cache);
        }
        throw notInSchema(object.getClass());
    }

    private static RealmException notInSchema(Class<?> clazz) {
        return new RealmException(clazz + " is not part of the schema for this Realm.");
    }
}
