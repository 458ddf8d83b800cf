/*
 * The UpgradeAgent used when upgrade_agent_class names no usable class: every request is ignored.
 */
package com.lannorio.upgrade;

public class DefaultUpgradeAgent extends UpgradeAgent {
}
