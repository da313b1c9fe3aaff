/*
 * Resolves a hostname by querying one given DNS server directly, and reads the current time from a
 * given NTP server. Both methods are static and share no state, and they report failure by
 * throwing rather than by returning null or an empty result.
 */
package com.dradalor.sharedutils;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;

public class NetworkUtils
{
    private NetworkUtils()
    {
    }

    /**
     * Standard DNS port; every query from getAllByName goes to this port on the given server.
     */
    private static final int DNS_PORT = 53;
    /**
     * Passed as the timeout argument to SntpClient.requestTime in getNTPTime.
     */
    private static final int NTP_QUERY_TIMEOUT = 5000;

    @NonNull
    public static List<InetAddress> getAllByName(InetAddress dnsServer, String hostname) throws UnknownHostException
    {
        try
        {
            Lookup lookup = new Lookup(hostname);
            // Keeps this lookup from answering out of the shared default cache, so results come
            // from the query sent to dnsServer.
            lookup.setCache(null);
            SimpleResolver resolver = new SimpleResolver("0");
            InetSocketAddress socketAddress = new InetSocketAddress(dnsServer, DNS_PORT);
            // Replaces the address the resolver was built with, so the query goes only to
            // dnsServer on port 53.
            resolver.setAddress(socketAddress);
            lookup.setResolver(resolver);
            // run returns null when the lookup fails, such as when the name does not exist or the
            // server gives no answer; both cases end in the same UnknownHostException.
            Record[] records = lookup.run();
            if (records == null)
            {
                throw new UnknownHostException("No addresses were found.");
            }

            List<InetAddress> addresses = new ArrayList<>();
            // Only A and AAAA records are turned into addresses; any other record type in the
            // answer is skipped.
            for (Record record : records)
            {
                if (record instanceof ARecord)
                {
                    addresses.add(((ARecord) record).getAddress());
                }
                else if (record instanceof AAAARecord)
                {
                    addresses.add(((AAAARecord) record).getAddress());
                }
            }

            // Reached when the answer held records but none of them were A or AAAA.
            if (addresses.isEmpty())
            {
                throw new UnknownHostException("No addresses were found.");
            }

            return addresses;
        }
        catch (TextParseException | UnknownHostException e)
        {
            // We want to catch all the issues and rethrow a single UnknownHostException
            throw new UnknownHostException("An issue was encountered resolving the domain name.");
        }

    }

    @NonNull
    public static Date getNTPTime(InetAddress ntpServer) throws Exception
    {
        SntpClient client = new SntpClient();
        // Date(long) reads its argument as milliseconds since the epoch, so getNtpTime must return
        // the time in that unit; a false result from requestTime is turned into an exception.
        if(client.requestTime(ntpServer.getHostAddress(), NTP_QUERY_TIMEOUT)) {
            return new Date(client.getNtpTime());
        }
        else {
            throw new Exception("Fetching NTP time with SNTP Client failed.");
        }
    }
}
