package com.dradalor.sharedutils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Asks an NTP server for the time with one SNTP (RFC 4330) request over UDP.
 */
class SntpClient
{
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /** Seconds from 1900 (NTP's epoch) to 1970 */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long mNtpTime;

    /**
     * @return true when the server answered within the timeout; the time is then in getNtpTime()
     */
    boolean requestTime(String host, int timeout)
    {
        try (DatagramSocket socket = new DatagramSocket())
        {
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            mNtpTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * @return the server's transmit time in milliseconds since the epoch
     */
    long getNtpTime()
    {
        return mNtpTime;
    }

    private static long readTimeStamp(byte[] buffer, int offset)
    {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static long readUnsigned32(byte[] buffer, int offset)
    {
        long value = 0;
        for (int i = 0; i < 4; i++)
        {
            value = (value << 8) | (buffer[offset + i] & 0xFF);
        }
        return value;
    }
}
