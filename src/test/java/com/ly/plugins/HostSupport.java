package com.ly.plugins;

import com.ly.child.ads.AdError;
import com.ly.child.ads.AdListener;

import conversion.ConversionServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** The host's side of the tests and of HostExample. */
public final class HostSupport {
    /** A listener that records, and prints, each report of an ad item, with its AdError's fields. */
    public static AdListener recorder(String name, List<String> events) {
        return (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
                new Class<?>[] {AdListener.class}, (proxy, method, args) -> {
                    String event = method.getName();
                    if (args != null) {
                        AdError e = (AdError) args[0];
                        event += " " + e.getCode() + " " + e.getMsg() + " " + e.getSdkCode() + " " + e.getSdkMsg();
                    }
                    events.add(event);
                    System.out.println(name + " " + event);
                    return null;
                });
    }

    /** The host's properties for EMiTransAgent, the OAID among them. */
    public static Properties agentProperties() {
        Properties properties = new Properties();
        properties.setProperty("EMi_appId", "2882303761");
        properties.setProperty("EMI_customerId", "31507");
        properties.setProperty("EMI_signKey", "sign-key");
        properties.setProperty("EMI_encryptKey", "encrypt-key");
        properties.setProperty("OAID", "7f1c9a2e-oaid");
        return properties;
    }

    /** Starts the conversion server with agentProperties' keys, and points the JVM's HTTP proxy at it. */
    public static ConversionServer startConversionServer() throws IOException {
        ConversionServer server = new ConversionServer("sign-key", "encrypt-key");
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Waits at most 5 s for the condition; returns whether it came. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
