/*
 * Decodes binary response bodies from a quote protocol into KLine, TickRecord, DetailRecord,
 * StockQuote and MenuItem beans. Most parsers follow one pattern. They read a record count and a
 * field count at fixed offsets and treat the next fieldCount bytes as a list of field type codes.
 * For each record they walk that list, passing each code to decodeAnswerField, decodeTickField or
 * decodeRecordField, which fills one bean field and returns the bytes it consumed so the caller
 * can advance its read position. The type list is read once and reused, so every record in a body
 * has the same layout. parseDetailList, parseSecurityEntries and parseMenuList read fixed-size
 * records with no type list. Two static running totals are reset at the start of parseTickList and
 * updated by decodeTickField, so tick bodies must be decoded one at a time.
 */
package com.sellalia.protocol;

import com.sellalia.bean.AnswerPacket;
import com.sellalia.bean.DetailRecord;
import com.sellalia.bean.KLine;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TickRecord;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据解析器（响应包的解析）
 */
public class PacketDecoder {
    private static final String TAG = PacketDecoder.class.getSimpleName();

    /**
     * Running totals for tick field types 0x16 (the first field) and 0x14 (the second). They carry
     * over between records of one parseTickList call, so each record's delta builds on the
     * previous total. They are zeroed at the start of every such call.
     */
    private static long accumulatedBuyOrders = 0;
    private static long accumulatedSellOrders = 0;

    /**
     * Bar layout: the bar count is a short at offset 11, the field count byte is at 21, the type
     * codes run from 22, and the bar data follows straight after them.
     */
    public static List<KLine> parseRecords(byte[] body, int bodyLen) {
        List<KLine> lines = new ArrayList<KLine>();
        byte accountId = body[9];
        byte reserved = body[10];
        short codeCount = ByteReader.readShort(body, 11);
        int totalCount = ByteReader.readInt(body, 17);
        byte fieldCount = body[21];
        // Data begins just past the type list. With fieldCount 6, the types sit at 22..27 and the
        // first bar starts at 21 + 7 = 28.
        int pos = 21 + (fieldCount + 1) * 1;
        for(int i = 0; i< codeCount;i++){
            KLine line= new KLine();
            for(int j=0; j< fieldCount;j++){
                // body[j+22] is the j-th type code. The decoder's return value advances pos, and a
                // type it does not handle returns 0, so no bytes are skipped for it.
                pos += decodeRecordField(body, pos, bodyLen, body[j+22], line);
            }
            // Links each bar to the close of the bar before it; the first bar has no predecessor
            // and uses its own close. This relies on type 0x05 being in the field list, otherwise
            // close keeps whatever value the new KLine started with.
            if(i>0){
                line.previousField05 = lines.get(i-1).close;
            }else{
                line.previousField05 = line.close;
            }
            lines.add(line);
        }
        return lines;
    }

    /**
     * Uses the same type-list layout as parseRecords, but the record count is the short at 11, the
     * field count is an unsigned byte at 13 (0..255), and the types run from 14.
     */
    public static List<TickRecord> parseTickList(byte[] body, int bodyLen) {
        // Zeroing here makes the 0x14 and 0x16 totals start fresh for each body; without it,
        // totals from the previous body would carry into this one.
        accumulatedBuyOrders = 0;
        accumulatedSellOrders = 0;
        List<TickRecord> records = new ArrayList<TickRecord>();
        short totalCount = ByteReader.readShort(body, 9);
        short stockCount = ByteReader.readShort(body, 11);
        int fieldCout = body[13]&0xff;
        // Example: fieldCout 3 puts the types at 14, 15 and 16 and the first record at 13 + 4 =
        // 17.
        int pos = (fieldCout+1) * 1 + 13;
        for(int i = 0; i< stockCount; i++){
            TickRecord record= new TickRecord();
            for(int j=0; j< fieldCout;j++){
                // Records are decoded in body order, which the running totals depend on: each
                // record's 0x14 or 0x16 result is the previous total plus this record's delta.
                pos += decodeTickField(body, pos, bodyLen, body[j+14], record);
            }
            records.add(record);
        }
        return records;
    }

    /**
     * Fixed 26-byte records with no type list: time int, price int, type byte, volume long,
     * holding change int, direction byte, then one more int (4+4+1+8+4+1+4). The count is the
     * short at 9 and records start at 11, so record i starts at 11 + 26*i; the third starts at 63.
     * The array must hold at least 11 + 26*count bytes.
     */
    public static List<DetailRecord> parseDetailList(byte[] body, int bodyLen) {
        List<DetailRecord> records = new ArrayList<DetailRecord>();
        short stockCount = ByteReader.readShort(body, 9);
        Logger.log(TAG, "明细个数：" + stockCount);
        int pos = 11;
        for(int i=0;i<stockCount;i++){
            DetailRecord record = new DetailRecord();
            record.time = ByteReader.readInt(body, pos);
            pos += 4;
            record.price = ByteReader.readInt(body, pos);
            pos += 4;
            record.typeCode = body[pos];
            pos += 1;
            record.volume = ByteReader.readLong(body, pos);
            pos += 8;
            record.holdingChange = ByteReader.readInt(body, pos);
            pos += 4;
            record.direction = body[pos];
            pos += 1;
            record.intAt22 = ByteReader.readInt(body, pos);
            pos += 4;
            records.add(record);
        }
        return records;
    }

    /**
     * Header: 20 bytes at offset 1, then three shorts at 21, 23 and 25 for the total records, the
     * start position and the number of quotes in this packet. Bytes 27..31 are not read. The field
     * count sits at 32 and the type codes start at 33.
     */
    public static AnswerPacket parseAnswerPacket(byte[] body, int bodyLen) {
        AnswerPacket answerPacket = new AnswerPacket();
        byte[] shaBuffer = new byte[20];
        ByteReader.copyBytes(body, 1, shaBuffer, 0, 20);
        // new String(byte[]) decodes with the platform default charset. The result is only logged
        // and is not put into the returned packet.
        String sha = new String(shaBuffer);
        Logger.log(TAG,"SHA:"+sha);

        short totalRecord = ByteReader.readShort(body, 21);
        short startPosition = ByteReader.readShort(body, 23);
        short onceCount = ByteReader.readShort(body, 25);

        Logger.log(TAG,"总记录数:"+totalRecord+"起始位置"+startPosition+"本包数量"+onceCount);

        answerPacket.totalRecord = totalRecord;
        answerPacket.startPosition = startPosition;
        answerPacket.onceCount = onceCount;

        int fieldCount = body[32]&0xFF;
        Logger.log(TAG, "应答字段个数：" + fieldCount);

        // With fieldCount 5, the types occupy 33..37 and quote data starts at 32 + 6 = 38.
        int pos = 32 + (fieldCount + 1)*1;
        List<StockQuote> quotes= new ArrayList<StockQuote>();
        // Only onceCount bounds the loop. totalRecord and startPosition are copied into the result
        // unchanged.
        for(int i=0;i<onceCount;i++){
            StockQuote quote = new StockQuote();
            for (int j = 0; j < fieldCount; j++) {
                pos += decodeAnswerField(body, pos, bodyLen, body[j + 33], quote);
            }
            Logger.log(TAG,quote.toString());
            quotes.add(quote);
        }
        answerPacket.quoteList = quotes;
        return answerPacket;
    }

    /**
     * Uses the same field block as parseAnswerPacket (count byte at 32, types from 33), but the
     * quote count is the short at 19. The short at 15 is only logged.
     */
    public static List<StockQuote> parseTotalSizeList(byte[] body, int bodyLen) {
        short totalSize = ByteReader.readShort(body, 15);
        Logger.log(TAG,"totalSize:"+totalSize);
        short stockCout = ByteReader.readShort(body, 19);
        Logger.log(TAG,"本包数量:"+stockCout);
        int fieldCount = body[32] & 0xFF;
        Logger.log(TAG,"应答字段个数：" + fieldCount);
        int pos = 32 + (fieldCount+1) * 1;
        List<StockQuote> list = new ArrayList<StockQuote>();
        for(int i=0;i<stockCout;i++){
            StockQuote quote = new StockQuote();
            for (int j = 0; j < fieldCount; j++) {
                pos+=decodeAnswerField(body, pos, bodyLen, body[j+33], quote);
            }
            list.add(quote);
        }
        return list;
    }


    /**
     * Matches parseTotalSizeList except that both header shorts are read one byte earlier, at 14
     * and 18. A body meant for one of these two parsers gives wrong counts in the other.
     */
    public static List<StockQuote> parseCountedList(byte[] body, int bodyLen) {
        short totalSize = ByteReader.readShort(body, 14);
        Logger.log(TAG,"totalSize:"+totalSize);
        short stockCout = ByteReader.readShort(body, 18);
        Logger.log(TAG,"本包数量:"+stockCout);
        int fieldCount = body[32] & 0xFF;
        Logger.log(TAG,"应答字段个数：" + fieldCount);
        int pos = 32 + (fieldCount+1) * 1;
        List<StockQuote> list = new ArrayList<StockQuote>();
        for(int i=0;i<stockCout;i++){
            StockQuote quote = new StockQuote();
            for (int j = 0; j < fieldCount; j++) {
                pos+=decodeAnswerField(body, pos, bodyLen, body[j+33], quote);
            }
            list.add(quote);
        }
        return list;
    }

    /**
     * The field block starts at the very beginning: quote count short at 0, field count byte at 2,
     * types from 3, data from 3 + fieldCount. For example, 4 fields put the data at offset 7.
     */
    public static List<StockQuote> parseStockList(byte[] body, int bodyLen) {
        List<StockQuote> list = new ArrayList<StockQuote>();
        short stockCout = ByteReader.readShort(body, 0);
        Logger.log(TAG,"股票数："+stockCout);
        int fieldCout = body[2]&0xff;
        Logger.log(TAG,"应答字段个数："+fieldCout);
        int pos = 2+(fieldCout+1)*1;
        for(int i=0;i<stockCout;i++){
            StockQuote stockQuote = new StockQuote();
            for(int j=0;j<fieldCout;j++){
                pos+=decodeAnswerField(body, pos, bodyLen, body[j+3], stockQuote);
            }
            Logger.log(TAG,stockQuote.toString());
            list.add(stockQuote);
        }
        return list;
    }

    /**
     * Reads exactly the same layout as parseStockList, with the same logging, and yields the same
     * list for the same input.
     */
    public static List<StockQuote> parseStockListAlt(byte[] body, int bodyLen) {
        List<StockQuote> list = new ArrayList<StockQuote>();
        short stockCout = ByteReader.readShort(body, 0);
        Logger.log(TAG,"股票数："+stockCout);
        int fieldCount = body[2]&0xff;
        Logger.log(TAG,"应答字段个数："+fieldCount);
        int pos = 2+(fieldCount+1)*1;
        for(int i=0;i<stockCout;i++){
            StockQuote stockQuote = new StockQuote();
            for(int j=0;j<fieldCount;j++){
                pos+=decodeAnswerField(body, pos, bodyLen, body[j+3], stockQuote);
            }
            Logger.log(TAG,stockQuote.toString());
            list.add(stockQuote);
        }
        return list;
    }

    /**
     * Same as parseStockList shifted by seven bytes: count short at 7, field count at 9, types
     * from 10. With 4 fields, the data starts at 14.
     */
    public static List<StockQuote> parseStockListWide(byte[] body, int bodyLen) {
        List<StockQuote> list = new ArrayList<StockQuote>();
        short stockCout = ByteReader.readShort(body, 7);
        Logger.log(TAG,"股票数："+stockCout);
        int fieldCount = body[9]&0xff;
        Logger.log(TAG,"应答字段个数："+fieldCount);
        int pos = 9+(fieldCount+1)*1;
        for(int i=0;i<stockCout;i++){
            StockQuote stockQuote = new StockQuote();
            for(int j=0;j<fieldCount;j++){
                pos+=decodeAnswerField(body, pos, bodyLen, body[j+10], stockQuote);
            }
            Logger.log(TAG,stockQuote.toString());
            list.add(stockQuote);
        }
        return list;
    }

    /**
     * Fixed 42-byte entries with no type list: market byte, 8-byte code slot, type byte, then a
     * 32-byte name slot. The count is one unsigned byte at 0, so there are at most 255 entries.
     * Byte 1 is skipped, and entry i starts at 2 + 42*i; the second starts at 44.
     */
    public static List<StockQuote> parseSecurityEntries(byte[] body, int bodyLen) {
        List<StockQuote> list = new ArrayList<StockQuote>();
        int count = body[0] & 0xFF;
        int pos = 2;
        for (int i = 0; i < count; i++) {
            StockQuote quote = new StockQuote();
            quote.market = body[pos];
            pos++;
            // The code slot is always 8 bytes wide. ByteReader.stringLength gives how many of
            // those bytes form the string, while pos still moves by the full 8.
            int len = ByteReader.stringLength(body, pos, 8);
            // The String(byte[], int, int) constructor decodes with the platform default charset.
            quote.code = new String(body,pos,len);
            pos += 8;

            quote.stockType = body[pos];
            pos++;
            // Only the first 16 bytes of the 32-byte name slot are decoded; pos skips all 32 to
            // reach the next entry.
            quote.name = StringUtils.decodeString(body, pos, 16);
            pos +=32;
            list.add(quote);
        }
        return list;
    }

    /**
     * Decodes a single quote: field count byte at 0, type codes at 1..count, data from count + 1.
     * For example, count 2 puts the types at 1 and 2 and the data at 3. A count of 0 returns a
     * StockQuote with nothing decoded.
     */
    public static StockQuote parseSingleAnswer(byte[] body, int bodyLen) {
        int count = body[0]&0xFF;
        int pos = (count + 1) * 1 + 0;
        StockQuote stockQuote = new StockQuote();
        for (int i = 0; i < count; i++) {
            pos += decodeAnswerField(body, pos, bodyLen, body[i+1], stockQuote);
        }
        return stockQuote;
    }

    /**
     * Menu entries are 13 bytes each: market byte, 8-byte code slot, then an int date. The total
     * count short at 2 is only logged, this packet's count is at 4, and entries start at 16, so
     * entry i starts at 16 + 13*i.
     */
    public static List<MenuItem> parseMenuList(byte[] body, int bodyLen) {
        List<MenuItem> list = new ArrayList<MenuItem>();
        short manuByte = ByteReader.readShort(body, 2);
        Logger.log(TAG, "总的菜单条数:" + manuByte);
        short currByte = ByteReader.readShort(body, 4);
        Logger.log(TAG, "本包菜单条数:" + currByte);
        int pos = 16;
        for (int i = 0; i < currByte; i++) {
            MenuItem menuItem = new MenuItem();
            byte code = body[pos];
            menuItem.market = code;
            pos++;
            int len = ByteReader.stringLength(body, pos, 8);
            menuItem.code = new String(body, pos, len);
            pos += 8;
            int nextPos = ByteReader.readInt(body, pos);
            menuItem.date = nextPos;
            list.add(menuItem);
            pos += 4;
            // Checked after the entry is read and added, so the loop stops once pos has moved
            // beyond bodyLen even if currByte says more entries follow.
            if (pos > bodyLen) break;
        }
        return list;
    }

    // 按字段类型解析一个字段，返回该字段占用的字节数（数据不足或未知类型时为0）
    private static int decodeAnswerField(byte[] body, int pos, int bodyLen, byte fieldType, StockQuote quote) {
        int fieldLen = 0;
        switch (fieldType) {
            // Fixed 21-byte block: long at 0, int at 8, long at 12, byte at 20 (8 + 4 + 8 + 1).
            case (byte) 0xA0:
                if (bodyLen - pos < 8) break;
                quote.fieldA0First = ByteReader.readLong(body, pos);
                quote.fieldA0Second = ByteReader.readInt(body, pos + 8);
                quote.fieldA0Third = ByteReader.readLong(body, pos + 8 + 4);
                quote.fieldA0Fourth = body[pos + 8 + 4 + 8];
                fieldLen = 21;
                break;
            case (byte) 0xA1:
                if (bodyLen - pos < 16) break;
                quote.innerVolume = ByteReader.readLong(body, pos);
                quote.outerVolume = ByteReader.readLong(body, pos + 8);
                fieldLen = 16;
                break;
            case 0x01:
                // Each guard compares the bytes left before bodyLen (not body.length) with the
                // field's width. When too few remain it breaks with fieldLen still 0, leaving the
                // quote field unset and the caller's pos unmoved.
                if (bodyLen - pos < 4) break;
                quote.preClose = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x02:
                if (bodyLen - pos < 4) break;
                quote.open = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x03:
                if (bodyLen - pos < 4) break;
                quote.high = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x04:
                if (bodyLen - pos < 4) break;
                quote.low = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x05:
                if (bodyLen - pos < 4) break;
                quote.lastPrice = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x06:
                if (bodyLen - pos < 8) break;
                quote.totalVolume = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x07:
                if (bodyLen - pos < 8) break;
                quote.amount = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x08:
                if (bodyLen - pos < 8) break;
                quote.openInterest = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x09:
                if (bodyLen - pos < 1) break;
                quote.market = body[pos];
                fieldLen = 1;
                break;
            case 0x0A:
                if (bodyLen - pos < 8) break;
                // The slot is 8 bytes wide whatever the string's length; stringLength picks the
                // part of it that forms the code.
                int len10 = ByteReader.stringLength(body, pos, 8);
                quote.code = new String(body, pos, len10);
                fieldLen = 8;
                break;
            case 0x0B:
                if (bodyLen - pos < 1) break;
                quote.stockType = body[pos];
                // Keeps the raw type byte and, separately, bit 7 of it as returned by
                // ByteReader.getBit.
                quote.field0BBit7 = ByteReader.getBit(quote.stockType, 7);
                fieldLen = 1;
                break;
            case 0x0C:
                if (bodyLen - pos < 16) break;
                quote.name = StringUtils.decodeString(body, pos, 16);
                fieldLen = 16;
                break;
            case 0x0D:
                if (bodyLen - pos < 1) break;
                quote.field0D = body[pos];
                fieldLen = 1;
                break;
            case 0x0E:
                quote.preSettle = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x0F:
                quote.averagePrice = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x10:
                if (bodyLen - pos < 4) break;
                quote.amplitude = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x11:
                if (bodyLen - pos < 4) break;
                quote.change = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x12:
                if (bodyLen - pos < 4) break;
                quote.volumeRatio = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x13:
                // A 3-byte field: the decimals byte, then a short multiplier at pos + 1.
                quote.decimals = body[pos];
                quote.multiplier = ByteReader.readShort(body, pos + 1);
                fieldLen = 3;
                break;
            case 0x16:
                if (bodyLen - pos < 8) break;
                // An 8-byte slot of which the first four bytes are read: two single-byte chars, a
                // flags byte whose bits 0..3 go to tp, cq, dq and xg, and one more byte. Moving
                // pos here only affects this call; the caller advances by the returned 8, which
                // also passes over bytes 4..7.
                quote.strikeFlag =(char) body[pos];
                pos+=1;
                quote.field16Second=(char)body[pos];
                pos += 1;

                byte flags = body[pos];
                byte req1 = ByteReader.getBit(flags, 0);
                byte req2 = ByteReader.getBit(flags, 1);
                byte req3 = ByteReader.getBit(flags, 2);
                byte req4 = ByteReader.getBit(flags, 3);
                pos += 1;

                byte rep5 = body[pos];
                pos += 1;

                quote.tp = req1;
                quote.cq = req2;
                quote.dq = req3;
                quote.xg = req4;
                fieldLen = 8;
                break;
            case 0x17:
                if (bodyLen - pos < 4) break;
                quote.changeRate = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x18:
                quote.strikePrice = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x19:
                quote.field19 = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x1A:
                if (bodyLen - pos < 4) break;
                quote.field1A = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x1b:
                quote.tradeStatus = body[pos];
                fieldLen = 1;
                break;
            case 0x1F:
                quote.optionType = body[pos];
                fieldLen = 1;
                break;
            case 0x20:
                if (bodyLen - pos < 40) break;
                quote.contractName = StringUtils.decodeString(body, pos, 40);
                fieldLen = 40;
                break;
            case 0x28:
                quote.turnoverRate = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x3C:
                quote.currentVolume = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x3D:
                quote.floatShares = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x3E:
                quote.field3E = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x4A:
                // Ten 12-byte levels, each an int price followed by a long volume: five buy
                // levels, then five sell levels, 10 * 12 = 120 bytes. Indices 0..4 of each price
                // and volume array are written.
                if (bodyLen - pos < 120) break;
                //委托买入1-5档
                for (int i = 0; i < 5; i++) {
                    quote.buyPrices[i] = ByteReader.readInt(body, pos);
                    pos += 4;
                    quote.buyVolumes[i] = ByteReader.readLong(body, pos);
                    pos += 8;
                }
                //委托卖出1-5档
                for (int i = 0; i < 5; i++) {
                    quote.sellPrices[i] = ByteReader.readInt(body, pos);
                    pos += 4;
                    quote.sellVolumes[i] = ByteReader.readLong(body, pos);
                    pos += 8;
                }
                fieldLen = 120;
                break;
            case 0x4B:
                quote.field4B = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x53:
                quote.field53 = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x54:
                quote.field54 = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x50:
                quote.field50 = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case 0x55:
                quote.field55 = ByteReader.readLong(body, pos);
                fieldLen = 8;
                break;
            case (byte) 0xA3:
                if (bodyLen - pos < 4) break;
                quote.settlePrice = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xAA:
                // 跳过前4字节
                quote.fieldAA = ByteReader.readDouble(body, pos + 4);
                // The 4 skipped bytes plus the 8-byte double make up the 12-byte width.
                fieldLen = 12;
                break;
            case (byte) 0xAB:
                if (bodyLen - pos < 4) break;
                quote.delta = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xAC:
                if (bodyLen - pos < 4) break;
                quote.gamma = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xAD:
                if (bodyLen - pos < 4) break;
                quote.theta = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB1:
                if (bodyLen - pos < 4) break;
                quote.premium = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB2:
                if (bodyLen - pos < 4) break;
                quote.leverage = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB3:
                if (bodyLen - pos < 4) break;
                quote.realLeverage = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB7:
                if (bodyLen - pos < 4) break;
                quote.moneyness = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB6:
                if (bodyLen - pos < 4) break;
                quote.theoreticalPrice = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB4:
                if (bodyLen - pos < 4) break;
                quote.intrinsicValue = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB5:
                if (bodyLen - pos < 4) break;
                quote.timeValue = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xAE:
                if (bodyLen - pos < 4) break;
                quote.vega = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xAF:
                if (bodyLen - pos < 4) break;
                quote.rho = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xB0:
                if (bodyLen - pos < 4) break;
                quote.impliedVolatility = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xBC:
                if (bodyLen - pos < 4) break;
                quote.fieldBC = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xBD:
                quote.expireDate = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case (byte) 0xBE:
                // A 16-byte slot; the string is the prefix of it whose length stringLength
                // reports.
                int akLen = ByteReader.stringLength(body, pos, 16);
                quote.fieldBE = new String(body, pos, akLen);
                fieldLen = 16;
                break;
            case 0x1D:
                // Two ints back to back, date then time. fieldLen grows to 4 and then 8, and the
                // local pos step makes the second read land at the original pos + 4.
                quote.date = ByteReader.readInt(body, pos);
                fieldLen = 4;
                pos += fieldLen;
                quote.time = ByteReader.readInt(body, pos);
                fieldLen += 4;
                break;
            case 0x1E:
                if (bodyLen - pos < 32) break;
                // Fills the same name field as 0x0C, but from a 32-byte slot instead of 16. If
                // both types are in the list, the one decoded later overwrites the other.
                quote.name = StringUtils.decodeString(body, pos, 32);
                fieldLen = 32;
                break;
            case 0x46:
                if (bodyLen - pos < 4) break;
                quote.limitUp = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x47:
                if (bodyLen - pos < 4) break;
                quote.limitDown = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x48:
                if (bodyLen - pos < 4) break;
                quote.buyPrice = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x49:
                if (bodyLen - pos < 4) break;
                quote.sellPrice = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            case 0x2a:
                if (bodyLen - pos < 2) break;
                // readShort is sign-extended into the int, so bytes holding -1 give raw2A = -1,
                // and the mask turns that into 65535. The cast back to short returns volumeUnit to
                // -1, while 0x2b and 0x2c store the masked 0..65535 int.
                int raw2A = ByteReader.readShort(body, pos);
                quote.volumeUnit = (short) (0xffff & raw2A);
                fieldLen = 2;
                break;
            case 0x2b:
                if (bodyLen - pos < 2) break;
                int raw2B = ByteReader.readShort(body, pos);
                quote.field2B = 0xffff & raw2B;
                fieldLen = 2;
                break;
            case 0x2c:
                if (bodyLen - pos < 2) break;
                int raw2C = ByteReader.readShort(body, pos);
                quote.field2C = 0xffff & raw2C;
                fieldLen = 2;
                break;
            case 0x2e:
                if (bodyLen - pos < 4) break;
                quote.field2E = ByteReader.readInt(body, pos);
                fieldLen = 4;
                break;
            // An unknown type returns 0 without skipping any bytes. Later fields in the same
            // record line up only if the type list holds nothing but types handled here.
            default:
                break;
        }
        return fieldLen;
    }

    /**
     * Tick counterpart of decodeAnswerField: it writes one TickRecord field and returns its width
     * (2 for shorts, 4 for ints, 8 for longs). A type without a case returns 0 and consumes
     * nothing.
     */
    private static int decodeTickField(byte[] body, int pos, int bodyLen, byte fieldType, TickRecord record) {
        int len = 0;
        switch (fieldType){
            case 0x01:
                // Formats the int through DateUtils.formatTime and keeps the first five
                // characters. A formatted string shorter than five characters would make substring
                // throw StringIndexOutOfBoundsException.
                record.time = DateUtils.formatTime(ByteReader.readInt(body,pos)).substring(0, 5);
                len = 4;
                break;
            case 0x02:
                record.price = ByteReader.readInt(body,pos);
                len = 4;
                break;
            case 0x03:
                record.volume = ByteReader.readLong(body, pos);
                len = 8;
                break;
            case 0x04:
                record.amount = ByteReader.readLong(body, pos);
                len = 8;
                break;
            case 0x05:
                record.averagePrice = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x06:
                record.volumeRatio = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x07:
                record.field07 = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x08:
                record.field08 = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x09:
                record.field09 = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x0A:
                record.field0A = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x0E:
                record.field0E = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x0F:
                record.field0F = ByteReader.readInt(body,pos);
                len = 4;
                break;
            case 0x13:
                record.field13=ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x10:
                record.field10=ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x11:
                record.field11 = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x12:
                record.field12 = ByteReader.readInt(body, pos);
                len = 4;
                break;
            case 0x14:
                // 差分值，累加后得到实际值
                record.field14 = ByteReader.readShort(body, pos);
                // field14 keeps this record's raw delta, while field14Text shows the running
                // total. For example, deltas of 10 and then -3 on two records give texts for 10
                // and 7.
                accumulatedSellOrders += record.field14;
                record.field14Text=StringUtils.format(accumulatedSellOrders);
                len = 2;
                break;
            case 0x15:
                record.field15 = ByteReader.readShort(body, pos);
                len = 2;
                break;
            case 0x16:
                // 差分值，累加后得到实际值
                accumulatedBuyOrders += ByteReader.readLong(body, pos);
                // Unlike 0x14, the stored value is the running total itself: deltas of 500 then
                // 200 store 500 and then 700.
                record.field16 = accumulatedBuyOrders;
                len = 8;
                break;
            case 0x17:
                record.totalVolume = ByteReader.readLong(body, pos);
                len = 8;
                break;
            case 0x18:
                record.curveValue = ByteReader.readLong(body, pos);
                len = 8;
                break;
        }
        return len;
    }

    /**
     * Bar counterpart of decodeAnswerField: ints for time and open, high, low and close (types
     * 0x01..0x05), longs for 0x06, 0x10 and 0x11. Any other type returns 0 and leaves the caller's
     * pos where it was.
     */
    private static int decodeRecordField(byte[] body, int pos, int bodyLen, byte fieldType, KLine line) {
        int len = 0;
        switch (fieldType){
            case 0x01:
                line.time = ByteReader.readInt(body,pos);
                len = 4;
                break;
            case 0x02:
                line.open = ByteReader.readInt(body,pos);
                len = 4;
                break;
            case 0x03:
                line.high = ByteReader.readInt(body,pos);
                len = 4;
                break;
            case 0x04:
                line.low = ByteReader.readInt(body,pos);
                len = 4;
                break;
            case 0x05:
                line.close = ByteReader.readInt(body,pos);
                len = 4;
                break;
            case 0x06:
                line.volume = ByteReader.readLong(body,pos);
                len = 8;
                break;
            case 0x10:
                line.amount = ByteReader.readLong(body,pos);
                len = 8;
                break;
            case 0x11:
                line.field11 = ByteReader.readLong(body,pos);
                len = 8;
                break;
        }
        return len;
    }
}
