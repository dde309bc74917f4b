/*
 * Holds six optional strings for a category, parsed from JSON keys such as "category_name" and
 * "total_products", and passes them between Android components as a Parcelable. writeToParcel
 * writes the fields in declaration order, and the nested creator reads them back in that same
 * order into the six-argument constructor. Equality, hashing and toString use all six fields, so
 * all of them must be updated together with the parcel methods whenever a field changes.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CategoriesAppResponseItem implements Parcelable
{
    /**
     * Android finds this creator through the public static field named CREATOR, which must keep
     * its name and modifiers.
     */
    @NotNull
    public static final Parcelable.Creator<CategoriesAppResponseItem> CREATOR = new CategoriesAppResponseItemCreator();

    @SerializedName("last_updated_by")
    @Nullable
    private final String lastUpdatedBy;

    @SerializedName("category_name")
    @Nullable
    private final String categoryName;

    @SerializedName("deleted")
    @Nullable
    private final String deleted;

    @SerializedName("id")
    @Nullable
    private final String id;

    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;

    /**
     * The product total is kept as text, not a number. equals and hashCode therefore compare
     * strings, so "5" and "05" count as different values, and any arithmetic needs a conversion
     * first.
     */
    @SerializedName("total_products")
    @Nullable
    private final String totalProducts;

    public CategoriesAppResponseItem()
    {
        // 63 is 2^6 - 1, which sets all six mask bits, so every field starts as null.
        this(null, null, null, null, null, null, 63, null);
    }

    public CategoriesAppResponseItem(final String lastUpdatedBy, final String categoryName, final String deleted, final String id, final String purchaseCode, final String totalProducts)
    {
        this.lastUpdatedBy = lastUpdatedBy;
        this.categoryName = categoryName;
        this.deleted = deleted;
        this.id = id;
        this.purchaseCode = purchaseCode;
        this.totalProducts = totalProducts;
    }

	public CategoriesAppResponseItem(String lastUpdatedBy, String categoryName, String deleted, String id, String purchaseCode, String totalProducts, int mask, DefaultConstructorMarker defaultConstructorMarker) {
		// Each set bit replaces one argument with null, in parameter order from bit 1 to bit 32.
		// For example, mask 8 nulls only id. The marker is ignored.
		this((mask & 1) != 0 ? null : lastUpdatedBy, (mask & 2) != 0 ? null : categoryName, (mask & 4) != 0 ? null : deleted, (mask & 8) != 0 ? null : id, (mask & 16) != 0 ? null : purchaseCode, (mask & 32) != 0 ? null : totalProducts);
	}

	@Nullable
    public final String getCategoryName()
    {
        return categoryName;
    }

    @Nullable
    public final String getId()
    {
        return id;
    }

    @Nullable
    public final String getTotalProducts()
    {
        return totalProducts;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(@Nullable final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof CategoriesAppResponseItem))
        {
            return false;
        }
        final CategoriesAppResponseItem categoriesAppResponseItem = (CategoriesAppResponseItem) o;
        // Compares the six fields in order with a null-aware check and stops at the first
        // difference. Two items that are all null are equal, and a null argument fails the
        // instanceof test.
        if (!Intrinsics.areEqual(lastUpdatedBy, categoriesAppResponseItem.lastUpdatedBy))
        {
            return false;
        }
        if (!Intrinsics.areEqual(categoryName, categoriesAppResponseItem.categoryName))
        {
            return false;
        }
        if (!Intrinsics.areEqual(deleted, categoriesAppResponseItem.deleted))
        {
            return false;
        }
        if (!Intrinsics.areEqual(id, categoriesAppResponseItem.id))
        {
            return false;
        }
        if (!Intrinsics.areEqual(purchaseCode, categoriesAppResponseItem.purchaseCode))
        {
            return false;
        }
        if (!Intrinsics.areEqual(totalProducts, categoriesAppResponseItem.totalProducts))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int lastUpdatedByHash = (lastUpdatedBy == null) ? 0 : lastUpdatedBy.hashCode();
        final String categoryName = this.categoryName;
        int categoryNameHash;
        if (categoryName == null)
        {
            categoryNameHash = 0;
        }
        else
        {
            categoryNameHash = categoryName.hashCode();
        }
        final String deleted = this.deleted;
        int deletedHash;
        if (deleted == null)
        {
            deletedHash = 0;
        }
        else
        {
            deletedHash = deleted.hashCode();
        }
        final String id = this.id;
        int idHash;
        if (id == null)
        {
            idHash = 0;
        }
        else
        {
            idHash = id.hashCode();
        }
        final String purchaseCode = this.purchaseCode;
        int purchaseCodeHash;
        if (purchaseCode == null)
        {
            purchaseCodeHash = 0;
        }
        else
        {
            purchaseCodeHash = purchaseCode.hashCode();
        }
        final String totalProducts = this.totalProducts;
        int totalProductsHash;
        if (totalProducts == null)
        {
            totalProductsHash = 0;
        }
        else
        {
            totalProductsHash = totalProducts.hashCode();
        }
        // Uses a base-31 polynomial in declaration order, with null fields counted as 0. With only
        // totalProducts set to "a", the result is 97. With only purchaseCode set to "a", it is 97
        // * 31 = 3007.
        return (((((lastUpdatedByHash * 31 + categoryNameHash) * 31 + deletedHash) * 31 + idHash) * 31 + purchaseCodeHash) * 31 + totalProductsHash);
    }

    @NotNull
    @Override
    public String toString()
    {
        return "CategoriesAppResponseItem(lastUpdatedBy=" + lastUpdatedBy + ", categoryName=" + categoryName + ", deleted=" + deleted + ", id=" + id + ", purchaseCode=" + purchaseCode + ", totalProducts=" + totalProducts + ")";
    }

    @Override
    public void writeToParcel(@NotNull final Parcel parcel, final int flags)
    {
        // Throws before writing if parcel is null. The message names the parameter "out".
        Intrinsics.checkNotNullParameter(parcel, "out");
        // Fields are written in declaration order. createFromParcel reads them back in exactly
        // this order, so both methods must change together.
        parcel.writeString(lastUpdatedBy);
        parcel.writeString(categoryName);
        parcel.writeString(deleted);
        parcel.writeString(id);
        parcel.writeString(purchaseCode);
        parcel.writeString(totalProducts);
    }

    public static final class CategoriesAppResponseItemCreator implements Parcelable.Creator<CategoriesAppResponseItem>
    {
        @NotNull
        @Override
        public final CategoriesAppResponseItem createFromParcel(@NotNull final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The arguments are evaluated left to right, so the six reads fill lastUpdatedBy
            // through totalProducts in the order they were written. Nulls round-trip as null.
            return new CategoriesAppResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @NotNull
        @Override
        public final CategoriesAppResponseItem[] newArray(final int size) {
            // Returns an array of nulls of the given size for the Parcel machinery to fill.
            return new CategoriesAppResponseItem[size];
        }
    }
}
