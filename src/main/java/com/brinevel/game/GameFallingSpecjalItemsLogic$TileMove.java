package com.brinevel.game;
