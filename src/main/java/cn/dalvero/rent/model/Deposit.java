/*
 * Holds one deposit level (id, name and amount) and flattens it into a Parcel so it can travel in
 * an Intent. CREATOR rebuilds it through the package-private Parcel constructor.
 */
package cn.dalvero.rent.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A deposit level the user can recharge to, passed to the recharge screen through a Parcel.
 */
public class Deposit implements Parcelable {
	private long id;
	private String name;
	private double deposit;

	public Deposit() {
		super();
	}

	/**
	 * Reads the fields in the same order writeToParcel writes them: long, then string, then
	 * double. If one side changes without the other, every later read is shifted.
	 */
	Deposit(Parcel parcel) {
		this.id = parcel.readLong();
		this.name = parcel.readString();
		this.deposit = parcel.readDouble();
	}

	public double getDeposit() {
		return deposit;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.name);
		dest.writeDouble(this.deposit);
	}

	public static final Parcelable.Creator<Deposit> CREATOR = new Parcelable.Creator<Deposit>() {
		@Override
		public Deposit createFromParcel(Parcel source) {
			return new Deposit(source);
		}

		@Override
		public Deposit[] newArray(int size) {
			return new Deposit[size];
		}
	};
}
