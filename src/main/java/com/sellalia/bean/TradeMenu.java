/*
 * Wraps a list of MenuItem entries, with menuList as a second name for the same list. Through
 * @JsonAdapter, Gson uses the nested Json class for this type in both directions. The JSON form is
 * one object with a single items array, and reading it always builds a fresh TradeMenu.
 */
package com.sellalia.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@JsonAdapter(TradeMenu.Json.class)
public class TradeMenu {
	public final List<MenuItem> items = new ArrayList<MenuItem>();
	public final List<MenuItem> menuList = items;

	// Saved as JSON (pref "txbj_menu"): only the list is written, and a read fills items so the other names follow.
	static class Json implements JsonSerializer<TradeMenu>, JsonDeserializer<TradeMenu> {
		/**
		 * The TypeToken subclass keeps the generic element type, so Gson builds MenuItem objects
		 * for each entry rather than maps.
		 */
		private static final Type LIST = new TypeToken<List<MenuItem>>() {}.getType();

		@Override
		public JsonElement serialize(TradeMenu src, Type type, JsonSerializationContext context) {
			JsonObject json = new JsonObject();
			// Items are written through the context, so each MenuItem field goes through Gson's
			// normal handling under the one key "items".
			json.add("items", context.serialize(src.items, LIST));
			return json;
		}

		@Override
		public TradeMenu deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
			TradeMenu menu = new TradeMenu();
			// Input that is not an object, or that lacks an array under items (including a JSON
			// null), gives an empty menu instead of an error.
			JsonElement items = json.isJsonObject() ? json.getAsJsonObject().get("items") : null;
			if (items != null && items.isJsonArray()) {
				List<MenuItem> list = context.deserialize(items, LIST);
				// addAll into the final list keeps items and menuList on the same, now filled,
				// list.
				menu.items.addAll(list);
			}
			return menu;
		}
	}
}
