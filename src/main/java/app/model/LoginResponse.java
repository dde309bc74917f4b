/*
 * Holds the account and company details of a login response as seventeen Strings mapped from JSON
 * keys, and can be passed between Android components as a Parcelable. Fourteen fields may be null,
 * but appVersion, attendanceOption and locationEnabled must not be. The primary constructor
 * rejects null for these three, the mask and no-arg constructors supply "0", "1" and "1" as their
 * defaults, and hashCode uses them without a null check. writeToParcel and the nested Creator
 * share one field order. Because the Creator calls the primary constructor directly, a parcel
 * holding null for any of the three required fields fails when read.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginResponse implements Parcelable {

    @SerializedName("role")
    @Nullable
    private final String role;
    @SerializedName("route_id")
    @Nullable
    private final String routeId;
    @SerializedName("company_id")
    @Nullable
    private final String companyId;
    @SerializedName("server_expiry")
    @Nullable
    private final String serverExpiry;
    @SerializedName("password")
    @Nullable
    private final String password;
    @SerializedName("deleted")
    @Nullable
    private final String deleted;
    @SerializedName("route")
    @Nullable
    private final String route;
    @SerializedName("company_name")
    @Nullable
    private final String companyName;
    @SerializedName("company_remark")
    @Nullable
    private final String companyRemark;
    @SerializedName("name")
    @Nullable
    private final String name;
    /**
     * Guaranteed non-null by the check in the primary constructor; the mask constructor supplies
     * "0" when its bit (1024) is set.
     */
    @SerializedName("app_version")
    @NotNull
    private final String appVersion;
    /**
     * Non-null; the mask constructor supplies "1" when bit 2048 is set.
     */
    @SerializedName("attendance_option")
    @NotNull
    private final String attendanceOption;
    /**
     * Non-null; the mask constructor supplies "1" when bit 4096 is set.
     */
    @SerializedName("location_enabled")
    @NotNull
    private final String locationEnabled;
    @SerializedName("id")
    @Nullable
    private final String itemId;
    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;
    @SerializedName("email")
    @Nullable
    private final String email;
    @SerializedName("status")
    @Nullable
    private final String status;

    /**
     * Android's Parcel code finds this field by the exact name CREATOR, so it must stay public and
     * static.
     */
    @NotNull
    public static final Parcelable.Creator<LoginResponse> CREATOR = new Creator();

    public LoginResponse() {
        // 131071 is 2^17 − 1, so all seventeen bits are set: fourteen fields become null, and
        // appVersion, attendanceOption and locationEnabled become "0", "1" and "1". Gson uses a
        // no-args constructor when one exists, so when it builds this type, keys missing from the
        // JSON keep these values.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 131071, null);
    }

    public LoginResponse(String role, String routeId, String companyId, String serverExpiry, String password, String deleted, String route, String companyName, String companyRemark, String name, String appVersion, String attendanceOption, String locationEnabled, String itemId, String purchaseCode, String email, String status) {
        // Each check throws before any field is assigned if its argument is null. The second
        // argument only names the parameter in the exception message.
        Intrinsics.checkNotNullParameter(appVersion, "app_version");
        Intrinsics.checkNotNullParameter(attendanceOption, "attendance_option");
        Intrinsics.checkNotNullParameter(locationEnabled, "location_enabled");

        this.role = role;
        this.routeId = routeId;
        this.companyId = companyId;
        this.serverExpiry = serverExpiry;
        this.password = password;
        this.deleted = deleted;
        this.route = route;
        this.companyName = companyName;
        this.companyRemark = companyRemark;
        this.name = name;
        this.appVersion = appVersion;
        this.attendanceOption = attendanceOption;
        this.locationEnabled = locationEnabled;
        this.itemId = itemId;
        this.purchaseCode = purchaseCode;
        this.email = email;
        this.status = status;
    }

    // Each set bit in the mask replaces the matching argument with its default
    public LoginResponse(String role, String routeId, String companyId, String serverExpiry, String password, String deleted, String route, String companyName, String companyRemark, String name, String appVersion, String attendanceOption, String locationEnabled, String itemId, String purchaseCode, String email, String status, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bits 1024, 2048 and 4096 select the only non-null defaults. Example: with appVersion
        // null, mask 1024 turns it into "0" and the primary constructor's check passes. With mask
        // 0, the same null reaches that check and throws.
        this((mask & 1) != 0 ? null : role, (mask & 2) != 0 ? null : routeId, (mask & 4) != 0 ? null : companyId, (mask & 8) != 0 ? null : serverExpiry, (mask & 16) != 0 ? null : password, (mask & 32) != 0 ? null : deleted, (mask & 64) != 0 ? null : route, (mask & 128) != 0 ? null : companyName, (mask & 256) != 0 ? null : companyRemark, (mask & 512) != 0 ? null : name, (mask & 1024) != 0 ? "0" : appVersion, (mask & 2048) != 0 ? "1" : attendanceOption, (mask & 4096) != 0 ? "1" : locationEnabled, (mask & 8192) != 0 ? null : itemId, (mask & 16384) != 0 ? null : purchaseCode, (mask & 32768) != 0 ? null : email, (mask & 65536) != 0 ? null : status);
    }

    @NotNull
    public final String getAppVersion() {
        return this.appVersion;
    }

    @NotNull
    public final String getAttendanceOption() {
        return this.attendanceOption;
    }

    @Nullable
    public final String getCompanyId() {
        return this.companyId;
    }

    @Nullable
    public final String getCompanyName() {
        return this.companyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public final String getCompanyRemark() {
        return this.companyRemark;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginResponse)) {
            return false;
        }
        LoginResponse loginResponse = (LoginResponse) obj;
        // Compares all seventeen fields with null-safe equality. Two responses that differ only in
        // a field without a getter, such as serverExpiry or deleted, are therefore unequal.
        return Intrinsics.areEqual(this.role, loginResponse.role) && Intrinsics.areEqual(this.routeId, loginResponse.routeId) && Intrinsics.areEqual(this.companyId, loginResponse.companyId) && Intrinsics.areEqual(this.serverExpiry, loginResponse.serverExpiry) && Intrinsics.areEqual(this.password, loginResponse.password) && Intrinsics.areEqual(this.deleted, loginResponse.deleted) && Intrinsics.areEqual(this.route, loginResponse.route) && Intrinsics.areEqual(this.companyName, loginResponse.companyName) && Intrinsics.areEqual(this.companyRemark, loginResponse.companyRemark) && Intrinsics.areEqual(this.name, loginResponse.name) && Intrinsics.areEqual(this.appVersion, loginResponse.appVersion) && Intrinsics.areEqual(this.attendanceOption, loginResponse.attendanceOption) && Intrinsics.areEqual(this.locationEnabled, loginResponse.locationEnabled) && Intrinsics.areEqual(this.itemId, loginResponse.itemId) && Intrinsics.areEqual(this.purchaseCode, loginResponse.purchaseCode) && Intrinsics.areEqual(this.email, loginResponse.email) && Intrinsics.areEqual(this.status, loginResponse.status);
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    @Nullable
    public final String getItemId() {
        return this.itemId;
    }

    @NotNull
    public final String getLocationEnabled() {
        return this.locationEnabled;
    }

    @Override
    public int hashCode() {
        String role = this.role;
        // Stays 0 when status is null, matching the 0 that a null adds for every other nullable
        // field.
        int statusHash = 0;
        // Each step adds one field's hash (0 for null) and multiplies by 31, starting from 0; int
        // overflow wraps silently.
        int hashCode = (role == null ? 0 : role.hashCode()) * 31;
        String routeId = this.routeId;
        int hashCode2 = (hashCode + (routeId == null ? 0 : routeId.hashCode())) * 31;
        String companyId = this.companyId;
        int hashCode3 = (hashCode2 + (companyId == null ? 0 : companyId.hashCode())) * 31;
        String serverExpiry = this.serverExpiry;
        int hashCode4 = (hashCode3 + (serverExpiry == null ? 0 : serverExpiry.hashCode())) * 31;
        String password = this.password;
        int hashCode5 = (hashCode4 + (password == null ? 0 : password.hashCode())) * 31;
        String deleted = this.deleted;
        int hashCode6 = (hashCode5 + (deleted == null ? 0 : deleted.hashCode())) * 31;
        String route = this.route;
        int hashCode7 = (hashCode6 + (route == null ? 0 : route.hashCode())) * 31;
        String companyName = this.companyName;
        int hashCode8 = (hashCode7 + (companyName == null ? 0 : companyName.hashCode())) * 31;
        String companyRemark = this.companyRemark;
        int hashCode9 = (hashCode8 + (companyRemark == null ? 0 : companyRemark.hashCode())) * 31;
        String name = this.name;
        // The three required fields are hashed directly, relying on the constructor guarantee that
        // they are non-null. For the no-arg instance, this line yields ((48 * 31 + 49) * 31 + 49)
        // * 31 = 1478576, using "0".hashCode() = 48 and "1".hashCode() = 49, with every earlier
        // term 0.
        int hashCode10 = (((((((hashCode9 + (name == null ? 0 : name.hashCode())) * 31) + this.appVersion.hashCode()) * 31) + this.attendanceOption.hashCode()) * 31) + this.locationEnabled.hashCode()) * 31;
        String itemId = this.itemId;
        int hashCode11 = (hashCode10 + (itemId == null ? 0 : itemId.hashCode())) * 31;
        String purchaseCode = this.purchaseCode;
        int hashCode12 = (hashCode11 + (purchaseCode == null ? 0 : purchaseCode.hashCode())) * 31;
        String email = this.email;
        int hashCode13 = (hashCode12 + (email == null ? 0 : email.hashCode())) * 31;
        String status = this.status;
        if (status != null) {
            statusHash = status.hashCode();
        }
        // The last field is added without a final multiply by 31.
        return hashCode13 + statusHash;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getPurchaseCode() {
        return this.purchaseCode;
    }

    @Nullable
    public final String getRole() {
        return this.role;
    }

    @Nullable
    public final String getRoute() {
        return this.route;
    }

    @Nullable
    public final String getRouteId() {
        return this.routeId;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints every field; companyRemark, appVersion, attendanceOption and locationEnabled
        // appear under their JSON keys, and itemId as id.
        return "LoginResponse(role=" + this.role + ", routeId=" + this.routeId + ", companyId=" + this.companyId + ", serverExpiry=" + this.serverExpiry + ", password=" + this.password + ", deleted=" + this.deleted + ", route=" + this.route + ", companyName=" + this.companyName + ", company_remark=" + this.companyRemark + ", name=" + this.name + ", app_version=" + this.appVersion + ", attendance_option=" + this.attendanceOption + ", location_enabled=" + this.locationEnabled + ", id=" + this.itemId + ", purchaseCode=" + this.purchaseCode + ", email=" + this.email + ", status=" + this.status + ')';
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        // Throws before anything is written if the parcel is null.
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The write order here must equal the read order in createFromParcel. All seventeen values
        // are Strings, so a mismatch shifts values between fields without any error.
        parcel.writeString(this.role);
        parcel.writeString(this.routeId);
        parcel.writeString(this.companyId);
        parcel.writeString(this.serverExpiry);
        parcel.writeString(this.password);
        parcel.writeString(this.deleted);
        parcel.writeString(this.route);
        parcel.writeString(this.companyName);
        parcel.writeString(this.companyRemark);
        parcel.writeString(this.name);
        parcel.writeString(this.appVersion);
        parcel.writeString(this.attendanceOption);
        parcel.writeString(this.locationEnabled);
        parcel.writeString(this.itemId);
        parcel.writeString(this.purchaseCode);
        parcel.writeString(this.email);
        parcel.writeString(this.status);
    }

    public static final class Creator implements Parcelable.Creator<LoginResponse> {
        @Override
        @NotNull
        public final LoginResponse createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Feeds the seventeen strings, in write order, straight into the primary constructor.
            // A null read for appVersion, attendanceOption or locationEnabled therefore throws
            // instead of taking the "0" and "1" defaults. Parcels produced by writeToParcel always
            // carry non-null values there.
            return new LoginResponse(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final LoginResponse[] newArray(int size) {
            // Returns an array of the requested length in which every slot is null.
            return new LoginResponse[size];
        }
    }
}
