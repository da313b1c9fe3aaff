/*
 * Static helpers that convert between Java values and BLE byte layouts: little-endian integers,
 * zero-terminated strings, UUIDs, booleans, IPv4/IPv6 addresses, and HDLC framing.
 */
package com.dradalor.bluetoothclaiming.command;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.google.common.primitives.Bytes;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class BleValueInterpreter {

    /**
     * Converts a little endian byte array of up to eight bytes to a long.
     * DO NOT USE ON HDLC
     */
    public static long getLong(byte[] value) {
        // Shorter inputs are zero-padded at the high end, so {0x01, 0x02} reads as 0x0201 = 513. A
        // full eight bytes with the top bit set gives a negative long.
        if (value.length > 8) {
            throw new BufferOverflowException();
        }
        byte[] longBytes = new byte[Long.BYTES];
        System.arraycopy(value, 0, longBytes, 0, value.length);
        return ByteBuffer.wrap(longBytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }

    public static @NonNull String getStringValue(@NonNull byte[] buffer) {
        int length = 0;
        // Stops at the first zero byte or at the end of the buffer. The bytes are decoded with the
        // platform default charset.
        while (length < buffer.length && buffer[length] != 0) {
            length++;
        }

        return new String(buffer, 0, length);
    }

    public static @IntRange(from = 0, to = 1)
    int getBitAt(long value, int index) {
        // Bit 63 is the sign bit, so it is read from the sign. Otherwise the bit is shifted down,
        // so value 5 with index 2 gives (5 >> 2) & 1 = 1.
        if (index == 63) {
            return value < 0 ? 1 : 0;
        }else {
            return (int) ((value >> index) & 1);
        }
    }

    /**
     * Converts a buffer of bytes, least significant byte first (little endian), to a BigInteger
     */
    public static @NonNull
    BigInteger getBigIntValue(@NonNull byte[] buffer) {

        // Copies first so the caller's array is untouched, then reverses it to the big-endian
        // order BigInteger expects.
        final byte[] reverse = new byte[buffer.length];
        System.arraycopy(buffer, 0, reverse, 0, buffer.length);

        int length = reverse.length;

        for (int i = 0; i < length / 2; i++) {
            byte temp = reverse[i];
            reverse[i] = reverse[length - i - 1];
            reverse[length - i - 1] = temp;
        }

        // Signum 1 reads the bytes as unsigned, so {0xFF} gives 255 rather than -1, and an empty
        // buffer gives zero.
        return new BigInteger(1, reverse);
    }

    public static @NonNull
    byte[] asEightBytes(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }

    public static @NonNull byte[] asFourBytes(long value) {
        // The low-order bytes come first, so keeping the leading bytes truncates to the low four.
        // For example, 0x100000001 gives {01, 00, 00, 00}.
        byte[] temp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
        return Arrays.copyOfRange(temp, 0, 4);
    }

    public static @NonNull byte[] asOneByte(long value){
        byte[] temp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
        return Arrays.copyOfRange(temp, 0, 1);
    }

    public static @NonNull byte[] asTwoBytes(long value) {
        byte[] temp = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
        return Arrays.copyOfRange(temp, 0, 2);
    }

    /**
     * Performs HDLC encode and frame on the input.
     */
    public static byte[] hdlcEncodeAndFrame(@NotNull byte[] input) {

        // Both ends get a 0x7E flag. A data byte equal to the flag or to 0x7D becomes 0x7D
        // followed by that byte XOR 0x20, so 0x7E becomes 7D 5E and 0x7D becomes 7D 5D. An empty
        // input gives just 7E 7E.
        final byte FLAG = (byte) 0x7e;
        final byte XOR =  (byte) 0x20;
        final byte ESC =  (byte) 0x7d;

        List<Byte> bytes = new ArrayList<>();
        bytes.add(FLAG);
        for(byte current: input) {
            if (current == FLAG) {
                bytes.add(ESC);
                bytes.add((byte) (FLAG ^ XOR));
            } else if (current == ESC) {
                bytes.add(ESC);
                bytes.add((byte) (ESC ^ XOR));
            } else {
                bytes.add(current);
            }
        }
        bytes.add(FLAG);

        return Bytes.toArray(bytes);
    }

    public static @NonNull
    byte[] asBytes(@NonNull UUID uuid) {
        ByteBuffer b = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // Writing the low half first, each half little-endian, produces the UUID's canonical 16
        // bytes in fully reversed order.
        b.putLong(uuid.getLeastSignificantBits());
        b.putLong(uuid.getMostSignificantBits());
        return b.array();
    }

    public static @NonNull byte[] asBytes(@NonNull String string) {
        return string.getBytes(StandardCharsets.UTF_8);
    }

    public static @NonNull byte[] asBytes(boolean value) {
        // true becomes {1} and false becomes {0}.
        int integerValue = value ? 1 : 0;
        return new byte[] { (byte) integerValue };
    }

    public static @NonNull InetAddress getInetAddress(@NonNull byte[] input) throws UnknownHostException {
        // Accepts 4 bytes for IPv4 or 16 for IPv6; any other length throws UnknownHostException.
        return InetAddress.getByAddress( input);
    }
}
