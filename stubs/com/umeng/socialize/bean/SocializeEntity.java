// Stand-in for the share service's result entity (no registry serves it); the app never reads it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
