// Stand-in for Facebook's Account Kit (SMS sign-in, not available here): result.
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;
import com.facebook.accountkit.AccountKitError.Type;

public class AccountKitLoginResult implements Parcelable {
    private final String code;
    private final boolean cancelled;
    private final AccountKitError error;

    public AccountKitLoginResult(String code, boolean cancelled, AccountKitError error) {
        this.code = code;
        this.cancelled = cancelled;
        this.error = error;
    }

    public String getAuthorizationCode() {
        return code;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    public AccountKitError getError() {
        return error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(code);
        out.writeInt(cancelled ? 1 : 0);
        out.writeInt(error == null ? -1 : error.getErrorType().ordinal());
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String code = in.readString();
            boolean cancelled = in.readInt() == 1;
            int type = in.readInt();
            return new AccountKitLoginResult(code, cancelled, type < 0 ? null : new AccountKitError(Type.values()[type]));
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
