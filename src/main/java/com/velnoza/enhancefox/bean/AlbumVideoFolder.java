package com.velnoza.enhancefox.bean;

public class AlbumVideoFolder {
}
