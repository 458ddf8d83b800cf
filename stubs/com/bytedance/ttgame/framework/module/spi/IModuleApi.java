/*
 * Stand-in for the vendor SDK's marker of a module service (the SDK can't be had here).
 */
package com.bytedance.ttgame.framework.module.spi;

public interface IModuleApi {
}
