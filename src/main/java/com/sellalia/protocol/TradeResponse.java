/*
 * Holds records of string values keyed by field number, used both to parse trade replies and to
 * build request bodies. load and append parse the byte layout, addRecord and put build rows,
 * writeTo serializes them, and the getters read the row under the cursor. The fields list holds
 * the union of ids in first-seen order and fixes the column order that writeTo uses.
 */
package com.sellalia.protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按字段号取值的记录集（交易应答包体，也用作请求包体）。字节布局（大端序）：
 * <pre>
 * [u16 记录数 R][u16 字段数 F][F 个 u16 字段号]
 * 然后 R 条记录，每条按字段号顺序 F 个值：[u16 字节数][UTF-8 文本]
 * </pre>
 * 取值作用于游标所在记录；没有的字段取到 "" 或 0。
 */
public class TradeResponse {
	private final List<Integer> fields = new ArrayList<Integer>();
	private final List<Map<Integer, String>> rows = new ArrayList<Map<Integer, String>>();
	private int cursor;

	/** 清空后读入，返回记录数；数据不合布局时记录集为空并返回 -1 */
	public int load(byte[] b, int off, int len) {
		fields.clear();
		rows.clear();
		cursor = 0;
		return append(b, off, len);
	}

	/** 追加一包记录（字段号取并集），返回总记录数；数据不合布局时不追加并返回 -1 */
	public int append(byte[] b, int off, int len) {
		// Rows are parsed into a separate list and committed only at the end, so a truncated
		// packet returns -1 and leaves existing data unchanged. For example, 00 01, 00 02, 00 14
		// 00 35, 00 01 'A', 00 00 is one record with field 20 = "A" and field 53 = "". Bytes after
		// the last value are ignored.
		int end = off + len;
		if (len < 4 || end > b.length) return -1;
		int n = ByteReader.readShort(b, off) & 0xFFFF;
		int f = ByteReader.readShort(b, off + 2) & 0xFFFF;
		int p = off + 4;
		if (p + f * 2 > end) return -1;
		int[] ids = new int[f];
		for (int i = 0; i < f; i++, p += 2) ids[i] = ByteReader.readShort(b, p) & 0xFFFF;
		List<Map<Integer, String>> added = new ArrayList<Map<Integer, String>>(n);
		for (int r = 0; r < n; r++) {
			Map<Integer, String> row = new HashMap<Integer, String>();
			for (int i = 0; i < f; i++) {
				if (p + 2 > end) return -1;
				int l = ByteReader.readShort(b, p) & 0xFFFF;
				p += 2;
				if (p + l > end) return -1;
				row.put(ids[i], new String(b, p, l, ByteReader.UTF8));
				p += l;
			}
			added.add(row);
		}
		for (int id : ids) if (!fields.contains(id)) fields.add(id);
		rows.addAll(added);
		return rows.size();
	}

	/** 写到 b[off..]，返回字节数；放不下返回 -1 */
	public int writeTo(byte[] b, int off, int max) {
		// Values are encoded and sized before anything is written, so nothing is written when the
		// total will not fit. One row with field 1 = "6" and field 53 = "" needs 4 + 2×2 + (2+1) +
		// (2+0) = 13 bytes.
		int f = fields.size();
		int need = 4 + f * 2;
		List<byte[]> values = new ArrayList<byte[]>();
		for (Map<Integer, String> row : rows) {
			for (Integer id : fields) {
				String s = row.get(id);
				// A row that lacks a field, such as a row appended from a packet with other ids,
				// is written with an empty value for it.
				byte[] d = (s == null ? "" : s).getBytes(ByteReader.UTF8);
				values.add(d);
				need += 2 + d.length;
			}
		}
		if (need > max || off + need > b.length) return -1;
		ByteReader.writeShort(b, off, rows.size());
		ByteReader.writeShort(b, off + 2, f);
		int p = off + 4;
		for (Integer id : fields) {
			ByteReader.writeShort(b, p, id);
			p += 2;
		}
		for (byte[] d : values) {
			ByteReader.writeShort(b, p, d.length);
			System.arraycopy(d, 0, b, p + 2, d.length);
			p += 2 + d.length;
		}
		return need;
	}

	/** 新增一条空记录并把游标移到该记录 */
	public TradeResponse addRecord() {
		rows.add(new HashMap<Integer, String>());
		cursor = rows.size() - 1;
		return this;
	}

	public TradeResponse put(int field, String value) {
		// A put into an empty set first creates a row, and the value then goes to the cursor row,
		// which is not necessarily the last row.
		if (rows.isEmpty()) addRecord();
		if (!fields.contains(field)) fields.add(field);
		rows.get(cursor).put(field, value == null ? "" : value);
		return this;
	}

	public TradeResponse put(int field, int value) {
		return put(field, String.valueOf(value));
	}

	public String getString(int field) {
		// A cursor moved out of range by moveTo reads as "" here and as 0 from getInt.
		if (cursor < 0 || cursor >= rows.size()) return "";
		String s = rows.get(cursor).get(field);
		return s == null ? "" : s;
	}

	public int getInt(int field) {
		String s = getString(field).trim();
		if (s.length() == 0) return 0;
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// Decimal text falls back to Double and is truncated toward zero, so "12.7" gives 12
			// and "-3.9" gives -3. "3000000000" saturates to 2147483647, and any other text gives
			// 0.
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}

	public int getRecordCount() {
		return rows.size();
	}

	public void moveTo(int row) {
		cursor = row;
	}

	public void moveToFirst() {
		cursor = 0;
	}

	public String getFieldValue(int field) { return getString(field); }
	public String getValue(int field) { return getString(field); }
	public int getNumber(int field) { return getInt(field); }
	public int getRowCount() { return getRecordCount(); }
	public void moveToRecord(int row) { moveTo(row); }
	public void selectRow(int row) { moveTo(row); }
	public void moveToRow(int row) { moveTo(row); }
	public void seekRow(int row) { moveTo(row); }
	public void rewind() { moveToFirst(); }
}
