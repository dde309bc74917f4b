/*
 * Holds order counts, sales figures and targets parsed from JSON. Six values are kept as optional
 * strings and remaining_target is kept as a primitive double. The object passes between Android
 * components as a Parcelable: writeToParcel writes the double between todaysSale and totalOrders,
 * and the nested creator calls readDouble at that same position. A mismatch in type or position
 * would misalign every read after it.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataCountersResponse implements Parcelable
{
    /**
     * Android looks up this public static CREATOR field by name when unparceling.
     */
    @NotNull
    public static final Parcelable.Creator<DataCountersResponse> CREATOR = new DataCountersResponseCreator();

    @SerializedName("total_orders_this_month")
    @Nullable
    private final String totalOrdersThisMonth;

    @SerializedName("in_words")
    @Nullable
    private final String inWords;

    @SerializedName("month_sale")
    @Nullable
    private final String monthSale;

    @SerializedName("monthly_target")
    @Nullable
    private final String monthlyTarget;

    @SerializedName("todays_sale")
    @Nullable
    private final String todaysSale;

    /**
     * This field is a primitive, so a key absent from the JSON leaves the 0.0 set by the
     * no-argument constructor. A missing value cannot be told apart from a real zero.
     */
    @SerializedName("remaining_target")
    private final double remainingTarget;

    @SerializedName("total_orders")
    @Nullable
    private final String totalOrders;

	public DataCountersResponse() {
        // 127 is 2^7 - 1, which sets all seven mask bits, so the strings become null and
        // remainingTarget becomes 0.0.
        this(null, null, null, null,
				null, 0.0, null, 127, null);
    }

	public DataCountersResponse(String totalOrdersThisMonth, String inWords,
								String monthSale, String monthlyTarget,
								String todaysSale, double remainingTarget,
								String totalOrders) {
		this.totalOrdersThisMonth = totalOrdersThisMonth;
		this.inWords = inWords;
		this.monthSale = monthSale;
		this.monthlyTarget = monthlyTarget;
		this.todaysSale = todaysSale;
		this.remainingTarget = remainingTarget;
		this.totalOrders = totalOrders;
	}

	public DataCountersResponse(String totalOrdersThisMonth, String inWords, String monthSale, String monthlyTarget, String todaysSale, double remainingTarget, String totalOrders, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 32 substitutes 0.0 rather than null, because a double cannot hold null. Every other
        // set bit nulls its string argument.
        this((mask & 1) != 0 ? null : totalOrdersThisMonth, (mask & 2) != 0 ? null : inWords,
				(mask & 4) != 0 ? null : monthSale, (mask & 8) != 0 ? null : monthlyTarget,
				(mask & 16) != 0 ? null : todaysSale, (mask & 32) != 0 ? 0.0d : remainingTarget,
				(mask & 64) != 0 ? null : totalOrders);
    }

    @Nullable
    public final String getMonthSale()
    {
        return monthSale;
    }

    @Nullable
    public final String getMonthlyTarget()
	{
        return monthlyTarget;
    }

    public final double getRemainingTarget()
	{
        return remainingTarget;
    }

    @Nullable
    public final String getTodaysSale()
    {
        return todaysSale;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Nullable
	public final String getTotalOrders() {
        return totalOrders;
    }

	@Override
	public boolean equals(@Nullable Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof DataCountersResponse)) {
			return false;
		}
		DataCountersResponse dataCountersResponse = (DataCountersResponse) other;
		if (!Intrinsics.areEqual(this.totalOrdersThisMonth, dataCountersResponse.totalOrdersThisMonth)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.inWords, dataCountersResponse.inWords)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.monthSale, dataCountersResponse.monthSale)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.monthlyTarget, dataCountersResponse.monthlyTarget)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.todaysSale, dataCountersResponse.todaysSale)) {
			return false;
		}
		// Boxing both values into Double makes the comparison use Double.equals, which compares
		// bit patterns. Under that rule NaN equals NaN and 0.0 differs from -0.0, unlike ==. The
		// Double.hashCode call in hashCode follows the same rule.
		if (!Intrinsics.areEqual(Double.valueOf(this.remainingTarget), Double.valueOf(dataCountersResponse.remainingTarget))) {
			return false;
		}
		return Intrinsics.areEqual(this.totalOrders, dataCountersResponse.totalOrders);
	}

    @Nullable
	public final String getTotalOrdersThisMonth() {
        return totalOrdersThisMonth;
    }

	@Override
    public int hashCode()
	{
        int result = totalOrdersThisMonth == null ? 0 : totalOrdersThisMonth.hashCode();
		int inWordsHash = inWords == null ? 0 : inWords.hashCode();
		int monthSaleHash = monthSale == null ? 0 : monthSale.hashCode();
		int monthlyTargetHash = monthlyTarget == null ? 0 : monthlyTarget.hashCode();
		int todaysSaleHash = todaysSale == null ? 0 : todaysSale.hashCode();
		// Folds the five strings and then the double into a base-31 polynomial, with null strings
		// counted as 0. An instance built by the no-argument constructor hashes to 0, because
		// every string is null and Double.hashCode(0.0) is 0.
		result = (((((((((result * 31) + inWordsHash) * 31) + monthSaleHash) * 31) + monthlyTargetHash) * 31)
                + todaysSaleHash) * 31) + Double.hashCode(remainingTarget);
        result = (result * 31) + (totalOrders == null ? 0 : totalOrders.hashCode());
        return (result);
    }

	@NotNull
    @Override
    public String toString()
	{
		// Some labels use field names and others use JSON key spellings ("monthly_target",
		// "todays_sale", "remaining_target"). Anything that reads this text must expect both
		// styles.
		StringBuilder builder = new StringBuilder("DataCountersResponse(totalOrdersThisMonth=");
        builder.append(totalOrdersThisMonth);
        builder.append(", inWords=");
        builder.append(inWords);
        builder.append(", monthSale=");
        builder.append(monthSale);
        builder.append(", monthly_target=");
        builder.append(monthlyTarget);
        builder.append(", todays_sale=");
        builder.append(todaysSale);
        builder.append(", remaining_target=");
		builder.append(remainingTarget);
		builder.append(", totalOrders=");
		builder.append(totalOrders);
		builder.append(")");
		return builder.toString();
    }

	@Override
	public void writeToParcel(@NotNull Parcel parcel, int flags) {
		// Throws before anything is written if parcel is null. The message names the parameter
		// "out".
		Intrinsics.checkNotNullParameter(parcel, "out");
		parcel.writeString(this.totalOrdersThisMonth);
		parcel.writeString(this.inWords);
		parcel.writeString(this.monthSale);
		parcel.writeString(this.monthlyTarget);
		parcel.writeString(this.todaysSale);
		// The double must be written at this position, as a double, to match the readDouble call
		// in the creator.
		parcel.writeDouble(this.remainingTarget);
		parcel.writeString(this.totalOrders);
	}

    public static final class DataCountersResponseCreator implements Parcelable.Creator<DataCountersResponse>
    {
        @NotNull
        @Override
        public final DataCountersResponse createFromParcel(@NotNull final Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");
			// Reads run left to right: five strings, then the double, then totalOrders, mirroring
			// writeToParcel exactly. Null strings round-trip as null.
			return new DataCountersResponse(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readDouble(), parcel.readString());
		}

        @NotNull
        @Override
        public final DataCountersResponse[] newArray(final int size) {
            // Returns an array of nulls of the requested size for the Parcel machinery to fill.
            return new DataCountersResponse[size];
        }
    }
}
