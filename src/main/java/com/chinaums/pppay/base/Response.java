/*
 * Base for server responses built from JSON text with Gson. Each response keeps that text in key,
 * so it crosses a Parcel as its class name plus the raw JSON and is rebuilt by parsing again.
 * Subclasses supply the code, the message and the error test.
 */
package com.chinaums.pppay.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public abstract class Response implements Parcelable {
	/**
	 * Transient, so Gson neither writes nor reads it; create sets it after parsing.
	 */
	public transient String key;

	private static Gson factory = new Gson();

	/**
	 * Parses the JSON text {@code key} into an instance of {@code clazz} and
	 * keeps the text in the resulting response.
	 */
	public static <T extends Response> T create(String key, Class<T> clazz) {
		Response resp = factory.fromJson(key, clazz);
		resp.key = key;
		return (T)resp;
	}

	/**
	 * Returns true when the response carries an error code.
	 */
	public abstract boolean hasError();

	public abstract String getCode();

	public abstract String getMessage();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.getClass().getName());
		dest.writeString(key);
	}

	public static final Creator<Response> CREATOR = new Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			return readFromParcel(parcel);
		}

		private Response readFromParcel(Parcel parcel) {
			// The read order must match writeToParcel: the class name first, then the JSON.
			String clazzName = parcel.readString();
			String key = parcel.readString();
			Class clazz;
			try {
				clazz = Class.forName(clazzName);
			} catch (ClassNotFoundException e) {
				// An unknown class name yields null instead of throwing.
				return null;
			}

			return Response.create(key, clazz);
		}

		@Override
		public Object[] newArray(int size) {
			return new Response[size];
		}
	};
}
