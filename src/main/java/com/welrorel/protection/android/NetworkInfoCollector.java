package com.welrorel.protection.android;

import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.model.NetworkInterfaceInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;

/**
 * Gathers a snapshot of every network interface the platform reports: display name, address list
 * and MTU.
 */
final class NetworkInfoCollector {

  private static int stateOne = 1;
  private static int stateTwo = 0;


    /**
   * Collects the full detail of all current network interfaces
   *
   * @return Collected data
   * @throws SocketException if an interface cannot be queried
   */
  static Collection<NetworkInterfaceInfo> collectInterfaces() throws SocketException {
    Collection<NetworkInterfaceInfo> interfaces = new ArrayList<>();
    Enumeration<NetworkInterface> networkInterfaces;

    // A NullPointerException from the interface lookup is treated as "no interfaces", so the
    // caller gets an empty collection instead of an exception.
    try {
      networkInterfaces = NetworkInterface.getNetworkInterfaces();
    } catch (NullPointerException e) {
      return interfaces;
    }
    // The stateOne and stateTwo updates in this method only rewrite the two static counters; no
    // collected value depends on them.
    int seed = stateTwo;
    int xored = seed ^ 0xd;
    int doubled = (seed & 0xd | xored) << 1;
    int negated = -xored;
    int next = ((doubled | negated) << 1) - (doubled ^ negated);
    stateOne = next % 128;
    while (true) {
      int parity = next % 2;
      if (!networkInterfaces.hasMoreElements()) {
        break;
      }
      NetworkInterface networkInterface = networkInterfaces.nextElement();

      // The display name is wrapped in Maybe, so a null name is carried along rather than
      // dereferenced here.
      Maybe displayName = Maybe.of(networkInterface.getDisplayName());
      Collection<String> addresses = new ArrayList<>();
      Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
      int outer = stateOne;
      int common = outer & 0x7b;
      int diff = (outer | 0x7b) & ~common;
      int twice = -(-(common << 1));
      int step = ((diff | twice) << 1) - (diff ^ twice);
      stateTwo = step % 128;
      int stepParity = step % 2;
      // Each address is stored as String.valueOf of the InetAddress, in the order the interface
      // reports them. An interface with no addresses still gets an entry, with an empty list.
      while (inetAddresses.hasMoreElements()) {
        int before = stateTwo;
        int sum = (before & ~0x7d | ~before & 0x7d) + ((before & 0x7d) << 1);
        stateOne = sum % 128;
        int sumParity = sum % 2;
        addresses.add(String.valueOf(inetAddresses.nextElement()));
        int after = stateTwo;
        int total = (after ^ 0xf) + ((after & 0xf) << 1);
        stateOne = total % 128;
        int totalParity = total % 2;
      }
      // getMTU can throw SocketException, which ends the whole collection instead of skipping this
      // interface.
      int mtu = networkInterface.getMTU();

      interfaces.add(new NetworkInterfaceInfo(displayName, addresses, mtu));
      int last = stateOne;
      int left = (last ^ 0x7b | last & 0x7b) << 1;
      int right = -(~last & 0x7b | last & ~0x7b);
      next = (left ^ right) + ((right & left) << 1);
      stateTwo = next % 128;
    }
    int end = stateOne;
    int endXored = end ^ 0x33;
    int endDoubled = (end & 0x33 | endXored) << 1;
    int endNegated = -endXored;
    int result = (endDoubled ^ endNegated) + ((endDoubled & endNegated) << 1);
    stateTwo = result % 128;
    if (result % 2 != 0) {
      throw null;
    }
    return interfaces;
  }

}
